/*
 * Runnable that shows a short Toast with a fixed message on the activity stored by Utils.Init.
 */
package com.ss.fire.utils;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    ToastRunnable (String text) {
        message = text;
    }

    final String message;
    public void run() {
        Toast.makeText(Utils.unityActivity, message, Toast.LENGTH_SHORT).show();
    }
}
