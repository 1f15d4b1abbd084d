// Stand-in for the vivo ad SDK (an ad service, not available here): a rewarded video ad. A loaded
// ad shows once, as an AdFrame in a Dialog on the activity given: onAdShow when it appears, then
// its VideoPlayback plays, and when the video has played to its end, onRewardVerify. A click on
// the body gives onAdClick; the "X" closes the dialog at any time with onAdClose, with no reward
// if the video had not ended. A show before a load has succeeded, or after the ad was shown, does
// nothing; a show without a live activity fails with onAdFailed.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdDialog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VideoPlayback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private static final int ERROR_NO_POSITION_ID = 2;
    private static final int ERROR_NO_ACTIVITY = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private boolean loaded;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.adParams = adParams;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(adParams.getPositionId())) {
                listener.onAdFailed(new VivoAdError(ERROR_NO_POSITION_ID, "position id is empty"));
                return;
            }
            loaded = true;
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
            listener.onAdReady();
        });
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            handler.post(() -> listener.onAdFailed(
                    new VivoAdError(ERROR_NO_ACTIVITY, "no activity to show the ad on")));
            return;
        }
        loaded = false;
        VideoPlayback playback = new VideoPlayback(activity, mediaListener, () -> listener.onRewardVerify());
        AdDialog.show(activity, playback, listener::onAdShow, listener::onAdClick, listener::onAdClose);
    }
}
