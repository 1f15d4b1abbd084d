/*
 * Holds process-wide static state: the host activity and a foreground flag for the main activity.
 * Logging is gated behind DEBUG_ENABLE, and work is routed to the main thread through one Handler
 * on the main looper. It also reads channel and other manifest meta-data, checks a permission by a
 * path chosen from the target SDK, finds the process name by pid, and returns random integers in
 * an inclusive range. Init must run before showToast or anything else that uses unityActivity.
 */
package com.ss.fire.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import java.util.Random;

public class Utils {
    public static String uTag = "wj_smo";
    public static boolean DEBUG_ENABLE = false;
    /**
     * Set by Init and read by ToastRunnable; stays null until Init is called.
     */
    public static Activity unityActivity = null;

    /**
     * Changed only by onMainActivityPause and onMainActivityResume, so it is accurate only if the
     * main activity calls both from its lifecycle.
     */
    private static boolean mIsMainActivityForeground = false;
    public static void Init(Activity unityActivity) {
        Utils.unityActivity = unityActivity;
    }
    public static Activity getUnityActivity() {
        return unityActivity;
    }

    public static void setCurrentActivity(String activityName) {
        Utils.currentActivityName = activityName;
    }

    public static void onMainActivityPause() {
        mIsMainActivityForeground = false;
    }

    public static void onMainActivityResume() {mIsMainActivityForeground = true; }

    public static boolean IsMainActivityInForeground() {
        return mIsMainActivityForeground;
    }

    public static String getCurrentActivity() {
        return currentActivityName;
    }

    public static void showToast(String text) {
        // forcePost queues the toast even when already on the main thread, so it appears after the
        // current main-thread work finishes.
        runOnUiThread(true, new ToastRunnable(text));
    }

    public static void i(String msg) {
        if (DEBUG_ENABLE)
            Log.i(uTag, msg);
    }
    public static void w(String msg) {
        if (DEBUG_ENABLE)
            Log.w(uTag, msg);
    }
    public static void e(String msg) {
        if (DEBUG_ENABLE)
            Log.e(uTag, msg);
    }
    public static void Trace(String msg) {
        if (DEBUG_ENABLE) {
            // The Throwable is built only to capture the caller's stack, which is appended to the
            // message in a single debug log.
            Throwable ex = new Throwable();
            String stackElements = Log.getStackTraceString(ex);
            Log.d(uTag,msg+"trace:" + (null == stackElements ? "" : stackElements));
        }
    }

    static String currentActivityName = "";

    /**
     * Bound to the main looper when the class loads, so posted runnables run on the UI thread
     * whichever thread posts them.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        runOnUiThread(false, runnable);
    }

    public static void runOnUiThread(boolean forcePost, Runnable runnable) {
        // Runs inline only when already on the main thread and not forced; otherwise the runnable
        // is queued and this returns before it runs.
        if (forcePost || Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }


    public static long getCurTime() {
        // Whole seconds since the epoch, truncated.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Last channel read by getChannelId(Context); stays default until that call gets past the
     * lookup.
     */
    static String sChannel = "default";
    public static String getChannelId(Context context)
    {
        String channelId = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            // A missing meta-data bundle or a failed lookup lands in the catch and returns default
            // without touching sChannel; a bundle without the key yields null, which is cached and
            // returned.
            channelId = appInfo.metaData.getString("APP_CHANNEL");
            Log.i("Utils", "APP_CHANNEL:"+channelId);
            sChannel = channelId;
            return channelId;
        } catch (Exception e) {
        }

        return "default";
    }
    public static String getChannelId()
    {
        return sChannel;
    }
    public static String getMetaKey(Context context, String key) {
        ApplicationInfo appInfo = null;
        String value = null;
        try {
            appInfo =
                    context
                            .getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        value = appInfo.metaData.getString(key);
        return value;
    }
    public static int CheckSelfPermission(Context context,String name) {
        boolean isGranted = true;
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When both the device and the target SDK are API 23 or higher, the runtime check is used.
        // For older targets on newer devices, PermissionChecker also takes app-op state into
        // account. Below API 23 neither branch runs and the permission counts as granted. A failed
        // package lookup leaves the target at 0, which selects the second branch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M   ) {
            if (context.checkSelfPermission(name)!=PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && targetSdkVersion < Build.VERSION_CODES.M   ) {
            if (PermissionChecker.checkSelfPermission(context,name)!=PermissionChecker.PERMISSION_GRANTED) {
                isGranted = false;
            }
        }
        i("CheckSelfPermission:"+name+" grant="+String.valueOf(isGranted)+" SDK_INIT="+String.valueOf(android.os.Build.VERSION.SDK_INT)+" targetSdkVersion"+String.valueOf(targetSdkVersion));
        // Returns 0 for granted and -1 otherwise, the same values as PERMISSION_GRANTED and
        // PERMISSION_DENIED.
        if (isGranted)
            return 0;
        return -1;
    }
    public static String getProcessName(Context context) {
        if (context == null) return "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the running-process entry whose pid is this process; unlike
        // ProcessUtils there is no cache or fallback, so no match gives an empty string.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return "";
    }

    public static String getUMengKey()
    {
        return "YOUR_UMENG_APP_KEY";
    }

    public static int getRandomNum(int min, int max) {
        // Both bounds are inclusive: min 3 and max 5 give a range of 3, nextInt yields 0 to 2, and
        // the result is 3 to 5.
        int range = max - min + 1;
        // A zero range occurs when max equals min - 1, and min is returned in that case.
        if (range == 0) {
            return min;
        }
        int offset = new Random().nextInt(range);
        return min + offset;
    }

}
