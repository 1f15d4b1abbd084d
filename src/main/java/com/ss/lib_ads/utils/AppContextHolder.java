/*
 * Keeps the application in a package-visible static, which AdToast reads directly, and stores
 * string pairs in its own private preference file. Before init, get returns null and put drops the
 * value.
 */
package com.ss.lib_ads.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application given to AdsManager.init and a small key-value store on it.
 */
public class AppContextHolder {
    private static final String PREFS_NAME = "lib_ads";
    static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static String get(String key) {
        if (sApplication == null) {
            return null;
        }
        return sApplication.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void put(String key, String value) {
        if (sApplication == null) {
            return;
        }
        // apply returns at once; a get made right after still sees the value.
        sApplication.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
