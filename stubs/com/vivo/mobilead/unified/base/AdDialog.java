// Stand-in for the vivo ad SDK (an ad service, not available here): the dialog an interstitial or
// rewarded stand-in ad shows in, the stand-in's own helper rather than a class the project calls.
// It holds an AdFrame with an "X": shown when it appears (and its video, if any, plays), the body
// gives a click, and the "X" stops the video, closes the dialog and gives a close.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

public class AdDialog {
    /** playback may be null (no video). */
    public static void show(Activity activity, final VideoPlayback playback, final Runnable onShow,
                            final Runnable onClick, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(new AdFrame(activity, "X", "close") {
            @Override
            protected void onShown() {
                onShow.run();
                if (playback != null) {
                    playback.start();
                }
            }

            @Override
            protected void onHidden() {
                if (playback != null) {
                    playback.stop();
                }
            }

            @Override
            protected void onBodyClicked() {
                if (dialog.isShowing()) {
                    onClick.run();
                }
            }

            @Override
            protected void onControlClicked() {
                if (dialog.isShowing()) {
                    if (playback != null) {
                        playback.stop();
                    }
                    dialog.dismiss();
                    onClose.run();
                }
            }
        });
        dialog.show();
    }
}
