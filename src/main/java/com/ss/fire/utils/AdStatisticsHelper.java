/*
 * Keeps a context when init is called and logs the call; when the given context has no application
 * context, the given one is kept instead.
 */
package com.ss.fire.utils;

import android.content.Context;

/**
 * Ad statistics set-up, run once the permission step is done. No event is reported through it, so
 * it only keeps the application context.
 */
public class AdStatisticsHelper {

    private static Context mContext = null;

    public static void init(Context context) {
        // The application context is kept so no activity is held past its life.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Utils.i("AdStatisticsHelper init");
    }
}
