// Stand-in for the vivo ad SDK (an ad service, not available here): a loaded splash ad. Its view
// is an AdFrame with a "skip" control, shown once: when first attached to a window it reports
// onAdShow and counts down SHOW_MS, ending in onAdTimeOver; "skip" ends it early with onAdSkip,
// and only one of the two is reported. Clicks on the body report onAdClick until the end. If the
// activity is finishing when the view is attached, the ad fails with onAdFailed instead. The app
// removes the view itself.
package com.vivo.mobilead.unified.splash.pro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.unified.base.AdFrame;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VSplashAd {
    private static final long SHOW_MS = 5000;
    private static final int ERROR_NO_ACTIVITY = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final View adView;
    private final Runnable timeOver = this::timeOver;
    private AdInteractionListener listener;
    private boolean shown;
    private boolean over;

    VSplashAd(Activity activity) {
        this.activity = activity;
        adView = new AdFrame(activity, "skip", "skip") {
            @Override
            protected void onShown() {
                show();
            }

            @Override
            protected void onHidden() {
                // Taken off screen before its end: the ad is over without a report.
                handler.removeCallbacks(timeOver);
                over = true;
            }

            @Override
            protected void onBodyClicked() {
                if (shown && !over && listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            protected void onControlClicked() {
                if (shown && !over) {
                    over = true;
                    handler.removeCallbacks(timeOver);
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            }
        };
    }

    public View getAdView() {
        return adView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    private void show() {
        if (shown || over) {
            return;
        }
        shown = true;
        if (activity.isFinishing()) {
            over = true;
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(ERROR_NO_ACTIVITY, "no activity to show the ad on"));
            }
            return;
        }
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(timeOver, SHOW_MS);
    }

    private void timeOver() {
        if (!over) {
            over = true;
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdFailed(VivoAdError error);

        void onAdClick();

        void onAdSkip();

        void onAdTimeOver();
    }
}
