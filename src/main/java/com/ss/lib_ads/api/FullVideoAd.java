/*
 * Loads and shows a full-screen video ad through UnifiedVivoInterstitialAd and reports its events
 * to an IInteractionCallBack. requestVideo builds a new ad object for each load and sets loading.
 * The listener then either plays the video at once when showWhenReady is set, or sets ready so
 * that a later showFullVideo can play it. After a close the next video is requested without
 * showing it. The flags loading, ready and showing are shared by the public methods and the
 * listener.
 */
package com.ss.lib_ads.api;

import android.app.Activity;

import com.ss.lib_ads.IInteractionCallBack;
import com.ss.lib_ads.utils.ADLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class FullVideoAd {
    private Activity activity;
    private String tag="FullVideoAd";
    private UnifiedVivoInterstitialAd interstitialAd;
    private IInteractionCallBack callBack;
    private boolean loading=false;
    private boolean ready=false;
    private boolean showing=false;
    /**
     * When true, onAdReady plays the video on the stored activity instead of setting ready.
     */
    boolean showWhenReady=false;
    String adId="";
    /**
     * Start time of the current load, used for the 60-second guard in requestVideo.
     */
    private long loadTime=0;
    public void loadFullVideo(Activity context,String adId,boolean showWhenReady) {
       this.adId=adId;
       this.showWhenReady=showWhenReady;
       requestVideo(context,adId,showWhenReady);

    }
    UnifiedVivoInterstitialAdListener interstitialListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdShow() {
            ADLog.i(tag, "onAdShow");
            showing=true;
            if(callBack!=null)
                callBack.OnAdShow(0);
            // A shown video is used up; ready can only become true again after a new load.
            ready=false;
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            ADLog.i(tag, "onAdFailed:error=" + error.toString());
            loading=false;
            ready=false;
            showing=false;
            if(callBack!=null)
                callBack.onAdLoadError(error.toString());
        }

        @Override
        public void onAdReady() {
            ADLog.i(tag, "onAdReady");

            // ready stays false on this path because the video is played at once.
            if(showWhenReady) {
                interstitialAd.showVideoAd(activity);
            }else
                ready=true;
            loading=false;
        }

        @Override
        public void onAdClick() {
            ADLog.i(tag, "onAdClick");
            if(callBack!=null)
                callBack.OnAdClick();
        }
        @Override
        public void onAdClose() {
            ADLog.i(tag, "onAdClose");
            showing=false;
            // loading is already false by now, so this starts a new background load for the next
            // show.
            loadFullVideo(activity,adId,false);
            if(callBack!=null)
                callBack.OnAdClose();
        }
    };
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            ADLog.d(tag, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            ADLog.d(tag, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            ADLog.d(tag, "onVideoPlay");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            ADLog.d(tag, "onVideoError: " + vivoAdError.toString());
        }

        @Override
        public void onVideoCompletion() {
            ADLog.d(tag, "onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            ADLog.d(tag, "onVideoCached");
        }
    };
    /**
     * 1 once any ad object exists, 0 before that; it does not say whether a video is loaded.
     */
    public int getStatus(){
        if(interstitialAd!=null)
            return 1;
        else return 0;
    }
    /**
     * Returns true only if a loaded video was shown now; otherwise it requests one that plays when
     * ready and returns false. If a load is running, showWhenReady is set so that load's onAdReady
     * plays it. placement is not used.
     */
    public boolean showFullVideo(String placement,String adId,Activity activity,IInteractionCallBack callBack){
        this.adId=adId;
        this.callBack=callBack;
        this.showWhenReady=false;
        if(loading){
            ADLog.i(tag, "mLoading = true");
            showWhenReady=true;
        }
        if(interstitialAd!=null&&ready){
            ADLog.i(tag,"showVideoAd");
            interstitialAd.showVideoAd(activity);
            return true;
        }else{
            requestVideo(activity,adId,true);
            return false;
        }
    }

    private void requestVideo(Activity context, String adId,boolean showWhenReady) {
        long lt=System.currentTimeMillis();
        // A load still in progress blocks new requests for 60 seconds.
        if(loading) {
            if(lt-loadTime<60000) {
                ADLog.i(tag, "loading...");
                return;
            }
        }
        // Each request replaces the ad object, so a load older than 60 seconds is dropped this
        // way.
        interstitialAd=null;
        this.activity=context;
        this.showWhenReady=showWhenReady;
        AdParams adParams = new AdParams.Builder(adId).build();
        interstitialAd = new UnifiedVivoInterstitialAd(context, adParams,interstitialListener);
        loading=true;
        loadTime=System.currentTimeMillis();
        interstitialAd.setMediaListener(mediaListener);
        ADLog.i(tag,"loadVideoAd");
        interstitialAd.loadVideoAd();
    }
    /**
     * True from the video's onAdShow to its onAdClose or onAdFailed.
     */
    public boolean isShowing(){
        return showing;
    }
    /**
     * If an ad exists but is neither ready nor loading, this starts loading it again and returns
     * false.
     */
    public boolean isReady(){
        if(interstitialAd==null)
            return  false;

        if(ready)
            return true;
        else {
            if(!loading) {
                interstitialAd.loadVideoAd();
                loading=true;
            }
            return  false;
        }
    }
}
