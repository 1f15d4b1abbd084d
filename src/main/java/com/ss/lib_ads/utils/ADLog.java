/*
 * Passes messages to android.util.Log only when mEnableLog (set through setLogEnable) or mLog is
 * true; otherwise every call does nothing. The one-argument forms use the class-wide Tag.
 */
package com.ss.lib_ads.utils;

import android.util.Log;

public class ADLog {
    static boolean mEnableLog;
    /**
     * This flag is package-visible and has no setter here, so only code in this package can turn
     * logging on through it.
     */
    static boolean mLog;
    static String Tag="";
    public static void setLogEnable(boolean b) {
        mEnableLog = b;
    }

    public static void d(String text)
    {
        if (mLog || mEnableLog) {
            Log.d(Tag, text);
        }
    }

    public static void i(String text)
    {
        if (mLog || mEnableLog) {
            Log.i(Tag, text);
        }
    }
    public static void d(String tag, String text)
    {
        if (mLog || mEnableLog) {
            Log.d(tag, text);
        }
    }

    public static void v(String tag, String text)
    {
        if (mLog || mEnableLog) {
            Log.v(tag, text);
        }
    }

    public static void i(String tag, String text)
    {
        if (mLog || mEnableLog) {
            Log.i(tag, text);
        }
    }

    public static void w(String tag, String text)
    {
        if (mLog || mEnableLog) {
            Log.w(tag, text);
        }
    }
    public static void e(String tag, String text)
    {
        if (mLog || mEnableLog) {
            Log.e(tag, text);
        }
    }

    public static void e(String tag, String text, Throwable e)
    {
        if (mLog || mEnableLog) {
            Log.e(tag, text, e);
        }
    }
    public static void Trace(String text) {
        if (mLog || mEnableLog) {
            // Appends the current call stack, captured by creating a Throwable, to the message at
            // debug level.
            Log.d(Tag, text + "trace:" + Log.getStackTraceString(new Throwable()));
        }
    }

}
