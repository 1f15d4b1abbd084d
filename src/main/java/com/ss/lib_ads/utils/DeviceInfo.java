/*
 * Reads screen sizes from an Activity's default display and builds a device identifier string.
 * Each size method queries DisplayMetrics again. getScreenWidth and getScreenHeight also store
 * their result in package-visible static fields.
 */
package com.ss.lib_ads.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DeviceInfo {
    static int cachedWidth;
    static int cachedHeight;

    public static int getShortSide(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        // Example: 1080×1920 or 1920×1080 both give 1080, and getLongSide gives 1920 for both.
        return widthPixels>heightPixels?heightPixels:widthPixels;
    }

    public static int getLongSide(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        return widthPixels<heightPixels?heightPixels:widthPixels;
    }
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        cachedWidth = dm.widthPixels;

        return cachedWidth;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        cachedHeight = dm.heightPixels;

        return cachedHeight;
    }

    public static String getDeviceUuid(Context context){
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so the hashCode calls
        // below never see null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The high 64 bits come from the ANDROID_ID hash. The low 64 bits are the device id hash
        // shifted up, ORed with the SIM serial hash; that int is sign-extended, so a negative
        // serial hash sets all upper 32 bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }
}
