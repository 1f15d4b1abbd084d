/*
 * Tells screen on, screen off and unlock apart by the intent action and logs each with the
 * receiver's tag; any other action is ignored.
 */
package com.ss.lib_ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ss.lib_ads.utils.ADLog;

/**
 * Registered by AdsManager.init for screen on, screen off and unlock; it logs the action.
 */
public class LockScreenReceiver extends BroadcastReceiver {
    private static final String TAG = "LockScreenReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each check calls equals on the constant, so a null action falls through without
        // throwing.
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            ADLog.d(TAG, "screen on");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            ADLog.d(TAG, "screen off");
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            ADLog.d(TAG, "screen unlocked");
        }
    }
}
