// Stand-in for the vivo ad SDK (an ad service, not available here): an interstitial ad, a picture
// (showAd) or a video (showVideoAd). A loaded ad shows once, as an AdFrame in a Dialog on the
// activity: onAdShow when it appears, onAdClick for its body, and its "X" closes the dialog with
// onAdClose. A video also plays a VideoPlayback for its MediaListener. A show before a load has
// succeeded, or after the ad was shown, does nothing; a show without a live activity fails with
// onAdFailed.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdDialog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VideoPlayback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private static final int ERROR_NO_POSITION_ID = 2;
    private static final int ERROR_NO_ACTIVITY = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean loaded;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        load(false);
    }

    public void loadVideoAd() {
        load(true);
    }

    public void showAd() {
        show(activity, false);
    }

    public void showVideoAd(Activity activity) {
        show(activity, true);
    }

    private void load(final boolean video) {
        handler.post(() -> {
            if (TextUtils.isEmpty(adParams.getPositionId())) {
                listener.onAdFailed(new VivoAdError(ERROR_NO_POSITION_ID, "position id is empty"));
                return;
            }
            loaded = true;
            if (video && mediaListener != null) {
                mediaListener.onVideoCached();
            }
            listener.onAdReady();
        });
    }

    private void show(Activity on, boolean video) {
        if (!loaded) {
            return;
        }
        if (on == null || on.isFinishing()) {
            handler.post(() -> listener.onAdFailed(
                    new VivoAdError(ERROR_NO_ACTIVITY, "no activity to show the ad on")));
            return;
        }
        loaded = false;
        VideoPlayback playback = video ? new VideoPlayback(on, mediaListener, null) : null;
        AdDialog.show(on, playback, listener::onAdShow, listener::onAdClick, listener::onAdClose);
    }
}
