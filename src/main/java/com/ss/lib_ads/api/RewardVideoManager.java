/*
 * Loads and shows one rewarded video at a time through the ad SDK and forwards its events to an
 * IRewardVideoCallBack. loadAd builds a fresh ad object and requests it. onAdReady then either
 * plays the ad at once when pendingShow is set or marks it ready with adReady. showVideo plays a
 * ready ad or starts a load that plays on arrival. After a close, onAdClose drops the object and
 * preloads the next ad with the stored context and codeId. The loading, pendingShow, adReady and
 * playing flags are shared between the public calls and the listeners.
 */
package com.ss.lib_ads.api;

import android.app.Activity;
import android.content.Context;

import com.ss.lib_ads.IRewardVideoCallBack;
import com.ss.lib_ads.utils.ADLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/*
 * Rewarded Video Ad
 * */
class RewardVideoManager {

    private UnifiedVivoRewardVideoAd rewardAd;

    private String logTag = "RewardVideo";
    private Activity activity;

    private Context context;
    private String codeId;
    IRewardVideoCallBack callBack = null;

    boolean pendingShow = false;
    boolean loading = false;
    boolean playing = false;
    /**
     * Set by onAdReady only when the ad was not played immediately; cleared by onAdShow.
     */
    private boolean adReady = false;
    private long lastLoadTime = 0;

    public RewardVideoManager() {
    }

    public void loadAd(Context ctx, String codeId, boolean showWhenReady) {

        ADLog.i(logTag, "reward loadAd(" + ctx + "," + codeId + "," + showWhenReady);
        long now = System.currentTimeMillis();

        // While a request is loading, new loads are refused for 60 s. A load starting at t=0
        // blocks a call at 30 s, but a call at 61 s replaces it with a new ad object.
        if (loading && (now - lastLoadTime < 60 * 1000)) {
            ADLog.i(logTag, "loading...");
            return;
        }
        lastLoadTime = now;

        rewardAd = null;

        AdParams adParams = new AdParams.Builder(codeId).build();
        this.context = ctx;
        this.codeId = codeId;
        this.pendingShow = showWhenReady;
        rewardAd = new UnifiedVivoRewardVideoAd(ctx, adParams, adListener);
        rewardAd.setMediaListener(mediaListener);

        requestLoad();
        loading = true;
    }

    /**
     * Reports true only for an ad that is loaded and not yet shown. If an ad object exists but
     * nothing is loading, the load is re-requested on that same object and false is returned.
     */
    public boolean isCached() {
        if (rewardAd == null) {
            return false;
        }
        if (adReady) return true;

        if (!loading) {
            requestLoad();
            ADLog.i(logTag, "isCached loadRewardAd");
            loading = true;
        }

        return false;
    }

    private void requestLoad() {
        if (rewardAd != null)
            rewardAd.loadAd();
    }

    /**
     * Always returns true. The Activity is updated only when ctx is one; otherwise showAd uses the
     * last stored activity.
     */
    public boolean showVideo(String position, String adId, Context ctx, IRewardVideoCallBack apCallBack) {
        this.codeId = adId;
        this.callBack = apCallBack;

        if (ctx instanceof Activity) {
            this.activity = (Activity) ctx;
        }

        // A running load gets pendingShow, so onAdReady plays the result. If loadAd below is
        // refused by its 60-s gate, this flag is what makes the show happen.
        pendingShow = false;
        if (loading) {
            ADLog.i(logTag, "showVideo isLoading");
            pendingShow = true;
        }
        if (rewardAd != null && adReady) {
            ADLog.i(logTag, "showAd...");
            // playing is set as soon as a show is requested. It is cleared by onAdFailed and
            // onAdClose.
            playing = true;
            rewardAd.showAd(activity);
        } else {
            loadAd(ctx, codeId, true);
        }
        return true;
    }

    UnifiedVivoRewardVideoAdListener adListener = new UnifiedVivoRewardVideoAdListener() {

        @Override
        public void onAdReady() {
            ADLog.i(logTag, "onAdReady");
            loading = false;
            if (callBack != null)
                callBack.onAdLoad();
            // Plays immediately when a show was requested; otherwise keeps the ad for a later
            // showVideo.
            if (rewardAd != null && pendingShow) {
                pendingShow = false;
                playing = true;
                rewardAd.showAd(activity);//Call this method after onAdReady
                ADLog.i("播放视频广告.");
            } else {
                adReady = true;
            }
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            // A failure leaves adReady unchanged and reports the error text to the callback.
            loading = false;
            playing = false;
            ADLog.i(logTag, "onAdFailed error:" + vivoAdError.toString());
            if (callBack != null)
                callBack.onAdLoadError("error:" + vivoAdError.toString());
        }

        @Override
        public void onAdShow() {
            ADLog.i(logTag, "onAdShow");
            adReady = false;
            if (callBack != null)
                callBack.onAdShown(0);
        }

        @Override
        public void onAdClick() {
            ADLog.i(logTag, "onAdClick");
            if (callBack != null)
                callBack.onAdClicked();
        }

        @Override
        public void onAdClose() {
            ADLog.i(logTag, "onAdClose");
            if (callBack != null)
                callBack.onAdClosed();
            playing = false;
            // Drops the shown ad and preloads the next one without showing it. loading was already
            // cleared by onAdReady, so the 60-s gate does not block this call.
            rewardAd = null;
            loadAd(context, codeId, false);
        }

        @Override
        public void onRewardVerify() {
            ADLog.i(logTag, "onReward");
            if (callBack != null)
                callBack.onAdReward();

        }
    };

    public boolean isPlaying() {
        return playing;
    }

    public boolean isAvailable() {
        return true;
    }

    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            ADLog.d(logTag, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            ADLog.d(logTag, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            ADLog.d(logTag, "onVideoPlay");
            // playing is also set here when playback actually starts, in addition to when a show
            // is requested.
            playing = true;
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            ADLog.d(logTag, "onVideoError: " + vivoAdError.toString());
        }

        @Override
        public void onVideoCompletion() {
            ADLog.d(logTag, "onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            ADLog.d(logTag, "onVideoCached");
        }
    };
}
