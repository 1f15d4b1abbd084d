/*
 * Reads the display's real metrics through the activity's window manager, so the sizes include
 * system bars and swap width and height as the screen turns. Both getters take a fresh reading on
 * each call.
 */
package com.ss.fire.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public class AppUtils {

    /**
     * Real screen width in px, including system bars, for the current orientation.
     */
    public static int getWidth(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    /**
     * Real screen height in px, including system bars, for the current orientation.
     */
    public static int getHeight(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
