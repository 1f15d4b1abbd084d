/*
 * Wraps one private preference file behind two generic calls. put dispatches on the runtime type
 * of the value to the matching Editor method and commits. get dispatches on the default's type to
 * the matching getter. A key must be read with the type it was written with, because
 * SharedPreferences throws ClassCastException on a mismatch.
 */
package com.ss.fire.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one preference file. The type of a value is taken from the default (for get) or
 * from the value itself (for put): String, Integer, Boolean, Float or Long.
 */
public final class SPUtil {

    /**
     * The preference file name. It must stay unchanged, or stored values are lost.
     */
    private static final String FILE_NAME = "share_data";

    private SPUtil() {
    }

    /**
     * Stores value under key with commit(). A null value removes the key; any other type is
     * stored through its toString().
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // commit writes on the calling thread and waits, so the value is on disk when put returns;
        // on the main thread this can stall briefly.
        editor.commit();
    }

    /**
     * Reads key with the type of defaultObject and returns defaultObject when the key is missing.
     * A null default (or one of another type) reads a String, or null when missing.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Fallback path: a Double default of 1.5 reads the key as a String with default "1.5", and
        // a null default returns null for a missing key.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
