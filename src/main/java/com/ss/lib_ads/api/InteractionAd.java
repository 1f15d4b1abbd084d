/*
 * Loads and shows an interstitial ad through UnifiedVivoInterstitialAd and reports its events to
 * an IInteractionCallBack. requestAd creates the ad and sets loading, with a 20-second guard
 * against overlapping loads. onAdReady either shows the ad at once or sets adReady, which
 * showInteractionAd checks. A close requests the next ad without showing it.
 */
package com.ss.lib_ads.api;

import android.app.Activity;
import android.content.Context;

import com.ss.lib_ads.IInteractionCallBack;
import com.ss.lib_ads.utils.ADLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

final class InteractionAd {
    private Activity activity;
    private String tag = "InteractionAd";
    private IInteractionCallBack callBack;
    private UnifiedVivoInterstitialAd interstitialAd;
    /**
     * Read by onAdReady to choose between showing the ad at once and only setting adReady.
     */
    private boolean showWhenReady = false;
    private boolean ready = false;
    /**
     * adReady tracks a loaded ad, which isReady reports.
     */
    private boolean adReady = false;
    private boolean loading = false;
    private String adId;
    private long loadTime = 0;

    public InteractionAd() {

    }

    /**
     * context must be an Activity, since it is cast; the ad loads without being shown.
     */
    public void loadAd(Context context, String adId) {
        requestAd((Activity) context, adId, false);
    }

    UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdShow() {

            ADLog.i(tag, "onAdShow");
            if (callBack != null) {
                callBack.OnAdShow(0);
            }

            // Cleared because an ad that has been shown cannot be shown again.
            adReady = false;
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            ADLog.i(tag, "onAdFailed:error=" + error.toString());
            if (callBack != null)
                callBack.onAdLoadError(error.toString());
            adReady = false;
            loading = false;
        }

        @Override
        public void onAdReady() {
            loading = false;
            ADLog.i(tag, "onAdReady");

            if (showWhenReady) {
                // adReady stays false here, since the ad is shown as soon as it loads.
                interstitialAd.showAd();

            } else
                adReady = true;

        }

        @Override
        public void onAdClick() {
            ADLog.i(tag, "onAdClick");
            if (callBack != null)
                callBack.OnAdClick();
        }

        @Override
        public void onAdClose() {
            ADLog.i(tag, "onAdClose");

            // Preloads the next ad for the same activity and ad id.
            requestAd(activity, adId, false);
            if (callBack != null)
                callBack.OnAdClose();
        }
    };

    /**
     * Returns true only when a loaded ad was shown now; otherwise it requests one that shows when
     * ready and returns false. placement, w and h are not used.
     */
    public boolean showInteractionAd(String placement, String adId, Activity activity, int w, int h, IInteractionCallBack callBack) {
        this.callBack = callBack;


        if (interstitialAd != null && adReady) {
            ADLog.i(tag, "showAd");
            interstitialAd.showAd();
            return true;
        } else {
            requestAd(activity, adId, true);
            return false;
        }

    }

    private void requestAd(Activity context, String adId, boolean showWhenReady) {
            // A load still in progress blocks new requests for 20 seconds.
            if(loading){
                long t=System.currentTimeMillis()-loadTime;
                if(t<20000) {
                    // A show asked for meanwhile is served by that load's onAdReady.
                    if(showWhenReady)
                        this.showWhenReady=true;
                    return;
                }
                // The older load is dropped: the flag is reset and a new ad object replaces the
                // old one below.
                loading=false;
            }
        loadTime = System.currentTimeMillis();
        if(this.interstitialAd!=null){
            this.interstitialAd=null;
        }
        this.activity = context;
        this.adId = adId;
        this.showWhenReady = showWhenReady;
        AdParams adParams = new AdParams.Builder(adId).build();
        interstitialAd = new UnifiedVivoInterstitialAd(context, adParams, adListener);
        loading = true;
        ADLog.i(tag, "loadAd");
        interstitialAd.loadAd();
    }




    public boolean isReady() {
        return adReady;
    }
    /**
     * Always 1, whatever the load state.
     */
    public int getStatus(){
        return 1;
    }
}
