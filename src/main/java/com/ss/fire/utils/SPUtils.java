/*
 * Typed reads and writes on one preference file through an eager singleton. Each call fetches the
 * file again from the application instance. The Commit variants write synchronously and the Apply
 * variants write in the background, and both may be used on the same file.
 */
package com.ss.fire.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.fire.SmoSdkApplication;

/**
 * The app's general preference file. The context is read from SmoSdkApplication on every call and
 * never cached, so a new Application instance is always the one used.
 */
public final class SPUtils {

    /**
     * The preference file name. It must stay unchanged, or stored values are lost.
     */
    private static final String SP_NAME = "sp_utils";

    private static final SPUtils sInstance = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getinstance() {
        return sInstance;
    }

    private SharedPreferences getSp() {
        // If getInstance returns null, the next line throws NullPointerException, so these methods
        // need the Application to exist first.
        Context context = SmoSdkApplication.getInstance();
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public void putBooleanCommit(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    /**
     * apply returns at once and writes later; a read made right after still sees the new value
     * from memory.
     */
    public void putLongApply(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    /**
     * Returns 0 when the key is missing.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public void putIntCommit(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    public void putIntApply(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }
}
