/*
 * Returns quietly unless one of ADLog's two flags is on and an application is held, so a call
 * before init or with logging off shows nothing.
 */
package com.ss.lib_ads.utils;

import android.widget.Toast;

/**
 * Debug notes of the ads library, shown as a short toast on the application given to
 * AdsManager.init, and only while ADLog logging is on.
 */
public class AdToast {
    public static void show(String msg) {
        if (!(ADLog.mLog || ADLog.mEnableLog) || AppContextHolder.sApplication == null) {
            return;
        }
        Toast.makeText(AppContextHolder.sApplication, msg, Toast.LENGTH_SHORT).show();
    }
}
