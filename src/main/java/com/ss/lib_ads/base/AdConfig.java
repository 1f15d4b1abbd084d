/*
 * The fields are plain and public so fastjson can fill them by name; each item ties a position to
 * an ad unit id.
 */
package com.ss.lib_ads.base;

/**
 * One platform's entry of the ad config, read by fastjson from a JSON array.
 */
public class AdConfig {
    public String platform;
    public String appId;
    public String appKey;
    public AdItem[] adItems;

    public static class AdItem {
        public String position;
        public String adId;
        public int extra;
    }
}
