package com.ss.lib_ads.utils;

import java.util.Comparator;

class StringComparator implements Comparator {
    /**
     * @param o1 the first object to be compared
     * @param o2 the second object to be compared
     * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than
     */
    @Override
    public int compare(Object o1, Object o2) {
        return compareStrings((String)o1, (String)o2);
    }

    /**
     * @param first 第一个参数
     * @param second 第二个参数
     */
    public int compareStrings(String first, String second) {
        return first.compareTo(second);
    }
}
