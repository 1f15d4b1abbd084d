/*
 * Implements AdPlatform on top of the ad SDK as a lazily created singleton. initAd configures and
 * starts VivoAdManager. The initialized flag is set only from the asynchronous init callbacks;
 * until success, guarded methods return early, false, null or 0, and some also show a toast.
 * Interaction, banner, native and full-video helpers are each kept in a map with one helper per ad
 * id, beside a single RewardVideoManager. Most methods fetch the helper for the id, create and
 * store it on first use, then delegate to it. Splash ads are not held here: showSplashAd starts
 * one of the two splash activities with the ids in intent extras.
 */
package com.ss.lib_ads.api;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ss.lib_ads.AdInitCallback;
import com.ss.lib_ads.IBannerCallBack;
import com.ss.lib_ads.IInteractionCallBack;
import com.ss.lib_ads.INativeCallBack;
import com.ss.lib_ads.INativeExViews;
import com.ss.lib_ads.IRewardVideoCallBack;
import com.ss.lib_ads.base.AdPlatform;
import com.ss.lib_ads.enums.SizeType;
import com.ss.lib_ads.utils.ADLog;
import com.ss.lib_ads.utils.AdToast;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.HashMap;

public class VivoAdPlatform extends AdPlatform {
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static VivoAdPlatform instance;
    /**
     * Written only from the init callbacks: true on success, false on failure.
     */
    boolean initialized = false;


    private String appId = "";
    /**
     * Media id from initAd, forwarded to the splash activities as the appId extra.
     */
    private String mediaId = "";

    private RewardVideoManager rewardVideo = new RewardVideoManager();
    /**
     * Helper maps keyed by ad id. Entries are added on first use and are replaced only by the
     * recreate path of showInteractionAd and showInterstitialAd.
     */
    private HashMap<String, InteractionAd> interactionAds = new HashMap<>();
    private HashMap<String, BannerAd> bannerAds = new HashMap<>();
    private HashMap<String, NativeAdManager> nativeAds = new HashMap<>();
    private HashMap<String, FullVideoAd> interstitialAds = new HashMap<>();


    public static VivoAdPlatform getInstance() {
        if (instance == null) {
            instance = new VivoAdPlatform();
        }

        return instance;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    private static String getImei(Context context) {
        // On API 29 and above, null is returned without touching TelephonyManager. A missing
        // READ_PHONE_STATE grant also gives null.
        if (Build.VERSION.SDK_INT >= 29) {
            return null;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return readImei(context);
    }

    private static String readImei(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // From API 26, the slot-0 IMEI is tried first, with the slot-0 MEID as fallback; older
            // releases use getDeviceId. An exception keeps whatever was read so far, starting from
            // an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei(0);
                if (TextUtils.isEmpty(imei)) {
                    imei = telephonyManager.getMeid(0);
                }
            } else {
                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception ignore) {

        }
        return imei;
    }

    @Override
    public void initAd(Context context, String mediaId, String appKey, String channel, String subChannel, boolean allowPermissions, final AdInitCallback callback) {
        super.initAd(context, mediaId, appKey, channel, subChannel, allowPermissions, callback);
        this.mediaId = mediaId;
        // Every permission gate in the custom controller returns allowPermissions. Location and
        // IMEI are always returned as null, so the SDK gets neither value from this controller.
        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(mediaId)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return allowPermissions;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return allowPermissions;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return allowPermissions;
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        return allowPermissions;
                    }

                    @Override
                    public boolean isCanUseImsi() {
                        return allowPermissions;
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        return allowPermissions;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }
                })
                .build();

        // VivoAdManager.init takes an Application, so any other context is swapped for its
        // application context before the cast.
        if(!(context instanceof Application)){
            context = context.getApplicationContext();
        }
        VivoAdManager.getInstance().init((Application)context, config, new VInitCallback() {
            @Override
            public void suceess() {
                // The only place initialized becomes true. Ad requests made before onInitSuccess
                // fall into the uninitialized branches.
                initialized = true;
                if (callback != null) {
                    callback.onInitSuccess();
                }
                ADLog.i("vivo Ad init suceess");

            }

            @Override
            public void failed(VivoAdError error) {
                initialized = false;
                if (callback != null) {
                    callback.onInitFail(error.toString());
                }
                ADLog.i("vivo Ad init failed:" + error.toString());
            }
        });
    }


    @Override
    public void preloadNativeExAd(Context context, String adId, int width) {

    }

    /**
     * The position is sent as "adType" and the ad id as "adId". isAppSplash true starts
     * SplashActivity; false starts SplashActivityL.
     */
    @Override
    public void showSplashAd(Context context, String position, String adId, String gotoActivityName, boolean isAppSplash, int bottomIcon) {
        // Before init succeeds, only a toast is shown and no activity starts.
        if (!initialized) {
            AdToast.show("广告未初始化");
            return;
        }
        Intent intent = null;
        if (isAppSplash) {
             intent = new Intent(context, SplashActivity.class);
        } else {
            intent = new Intent(context, SplashActivityL.class);
        }
        intent.putExtra("appId", this.mediaId);
        intent.putExtra("adId", adId);
        intent.putExtra("adType", position);
        intent.putExtra("gotoActivityName", gotoActivityName);
        intent.putExtra("bottomIcon", bottomIcon);
        // No new-task flag is added, so context must be able to start an activity directly, as an
        // Activity can.
        context.startActivity(intent);
    }

    @Override
    public void preloadRewardVideo(Context context, String adId, int retryCount){
        if (!initialized) {
            return;
        }
        rewardVideo.loadAd(context, adId, false);
    }


    @Override
    public boolean showRewardVideo(String position, String adId, Context context, final IRewardVideoCallBack callback, int retryCount) {
        if (!initialized) {
            return false;
        }
        return rewardVideo.showVideo(position, adId, context, callback);
    }

    @Override
    public boolean isRewardVideoReady() {
        if (!initialized) {
            return false;
        }
        // Each reward-video query first requires initialization, then asks the single shared
        // manager; ad ids play no part here.
        return rewardVideo.isAvailable();
    }

    @Override
    public boolean isRewardVideoPlaying() {
        if (!initialized) {
            return false;
        }
        return rewardVideo.isPlaying();
    }

    /**
     * Whether the interstitial video of this ad id is on screen; an empty id asks for any. When
     * not initialized it also shows a toast.
     */
    @Override
    public boolean isInterstitialPlaying(String adId) {
        if (!initialized) {
            AdToast.show("未初始化");
            return false;
        }

        // Example: with helpers for "a" (showing) and "b" (idle), an adId of "" or "a" returns
        // true and "b" returns false. An id with no helper returns false.
        for (String id : interstitialAds.keySet()) {
            if ((TextUtils.isEmpty(adId) || id.equals(adId)) && interstitialAds.get(id).isShowing())
                return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady(String adId) {
        if (!initialized) {
            AdToast.show("未初始化");
            return false;
        }

        // Asking about an unknown id creates and stores an idle helper, then returns that helper's
        // isReady answer.
        FullVideoAd ad = interstitialAds.get(adId);
        if (ad == null) {
            ad = new FullVideoAd();
            interstitialAds.put(adId, ad);
        }
        return ad.isReady();
    }

    @Override
    public View createBannerView(String position, String adId, Activity activity, ViewGroup container, int width, int height, IBannerCallBack callback) {
        if (!initialized) {
            return null;
        }

        // One BannerAd per ad id, reused across calls with different positions and containers.
        BannerAd ad = bannerAds.get(adId);
        if (ad == null) {
            ad = new BannerAd();
            bannerAds.put(adId, ad);
        }
        return ad.showAd(position, adId, activity, container, width, height, callback);
    }

    @Override
    public void removeBanner(String adId, String position) {
        if (!initialized) {
            return;
        }

        // Removing, like hiding, creates a helper for an unknown id before delegating to it.
        BannerAd ad = bannerAds.get(adId);
        if (ad == null) {
            ad = new BannerAd();
            bannerAds.put(adId, ad);
        }
        ad.closeAd(position);
    }


    @Override
    public void setBannerHidden(String adId, boolean hidden) {
        if (!initialized) {
            return;
        }

        BannerAd ad = bannerAds.get(adId);
        if (ad == null) {
            ad = new BannerAd();
            bannerAds.put(adId, ad);
        }
        ad.setHidden(hidden);
    }

    @Override
    public void loadNativeAd(Context context, String adId, int widthSpec, int heightSpec) {
        // The native aliases here forward to preloadNativeAd, hideNativeAdView and
        // getNativeAdLoadedCount, so the two names share one behaviour.
        preloadNativeAd(context, adId, widthSpec, heightSpec);
    }

    /**
     * Always uses SizeType.Percent.
     */
    @Override
    public View createNativeView(final String position, String adId, final Activity activity, ViewGroup container, final int wSpec, final int hSpec, final boolean enableGif, final INativeCallBack callback) {
        return this.createNativeViewBySize(position, activity, SizeType.Percent, adId, container, wSpec, hSpec, enableGif, callback);
    }

    @Override
    public void hideNativeAd(String adId, String position) {
        hideNativeAdView(adId, position);
    }

    @Override
    public int getNativeAdCount(String adId) {
        return getNativeAdLoadedCount(adId);
    }

    @Override
    public void preloadNativeAd(Context context, String adId, int widthSpec, int heightSpec) {
        if (!initialized) {
            return;
        }

        // Preload and show share one NativeAdManager per id, so both act on the same helper.
        NativeAdManager ad = nativeAds.get(adId);
        if (ad == null) {
            ad = new NativeAdManager();
            nativeAds.put(adId, ad);
        }
        ad.loadAd(context, adId, widthSpec, heightSpec);
    }


    @Override
    public View createNativeViewBySize(final String position, final Activity activity, SizeType sizeType, final String adId, ViewGroup container, final int wSpec, final int hSpec, final boolean enableGif, final INativeCallBack callback) {
        if (!initialized) {
            return null;
        }

        NativeAdManager ad = nativeAds.get(adId);
        if (ad == null) {
            ad = new NativeAdManager();
            nativeAds.put(adId, ad);
        }
        return ad.showAdWithPercent(activity, sizeType, position, adId, container, wSpec, hSpec, enableGif, callback);
    }

    @Override
    public void bindNativeExViews(Activity activity, final String position, final String adId, INativeExViews callback) {
    }

    @Override
    public void hideNativeAdView(String adId, String position) {
        if (!initialized) {
            return;
        }
        // Looks the manager up without creating one, so an unknown adId does nothing.
        NativeAdManager ad = nativeAds.get(adId);
        if (ad != null) {
            ad.close(position);
        }
    }

    @Override
    public int getNativeAdLoadedCount(String adId) {
        if (!initialized) {
            return 0;
        }
        // An unknown id gets a new stored manager, and that manager's count is returned. Before
        // init the answer is 0.
        NativeAdManager ad = nativeAds.get(adId);
        if (ad == null) {
            ad = new NativeAdManager();
            nativeAds.put(adId, ad);
        }
        return ad.getLoadedCount();
    }

    /**
     * If a helper already exists and recreate is true, it is dropped and replaced with a new
     * one, so no state carries over. The two toasts show the old and new instance.
     */
    @Override
    public boolean showInteractionAd(String position, String adId, Activity activity, int width, int height, IInteractionCallBack listener, boolean recreate) {
        if (!initialized) {
            AdToast.show("未初始化");
            return false;
        }

        InteractionAd ad = interactionAds.get(adId);
        if (ad == null) {
            ad = new InteractionAd();
            interactionAds.put(adId, ad);
        } else if (recreate) {
            AdToast.show("未重新初始化前=" + ad);
            interactionAds.remove(adId);
            ad = new InteractionAd();
            interactionAds.put(adId, ad);
            AdToast.show("重新初始化后=" + ad);
        }
        return ad.showInteractionAd(position, adId, activity, width, height, listener);
    }

    /**
     * Same replace-on-recreate rule as showInteractionAd, applied to the full-video helpers.
     */
    @Override
    public boolean showInterstitialAd(String position, String adId, Activity activity, int width, int height, IInteractionCallBack listener, boolean recreate, int landscape) {
        if (!initialized) {
            AdToast.show("未初始化");
            return false;
        }

        FullVideoAd ad = interstitialAds.get(adId);
        if (ad == null) {
            ad = new FullVideoAd();
            interstitialAds.put(adId, ad);
        } else if (recreate) {
            AdToast.show("未重新初始化前=" + ad);
            interstitialAds.remove(adId);
            ad = new FullVideoAd();
            interstitialAds.put(adId, ad);
            AdToast.show("重新初始化后=" + ad);
        }
        return ad.showFullVideo(position, adId, activity, listener);
    }


    @Override
    public void preloadSplashAd(Context context, String adId) {

    }

    @Override
    public void loadInteractionAd(Context context, String adId) {
        if (!initialized) {
            AdToast.show("未初始化");
            return;
        }

        InteractionAd ad = interactionAds.get(adId);
        if (ad == null) {
            ad = new InteractionAd();
            interactionAds.put(adId, ad);
        }
        ad.loadAd(context, adId);
    }

    @Override
    public void preloadInterstitialAd(Context context, String adId, int orientation) {
        if (!initialized) {
            AdToast.show("未初始化");
            return;
        }

        FullVideoAd ad = interstitialAds.get(adId);
        if (ad == null) {
            ad = new FullVideoAd();
            interstitialAds.put(adId, ad);
        }
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        ad.loadFullVideo((Activity) context, adId, false);
    }

    @Override
    public boolean isRewardVideoCached() {
        // Unlike the other reward-video queries, this one does not check initialized.
        return rewardVideo.isCached();
    }

    @Override
    public boolean isInteractionReady(String adId) {

        // Neither checks initialized nor creates a helper, so an id never loaded or shown reports
        // false.
        InteractionAd ad = interactionAds.get(adId);
        if (ad == null) return false;

        return ad.isReady();
    }

    @Override
    public void preloadBannerAd(Context context, String adId, int width, int height, float density) {
        if (!initialized) {
            return;
        }

        BannerAd ad = bannerAds.get(adId);
        if (ad == null) {
            ad = new BannerAd();
            bannerAds.put(adId, ad);
        }
        // Both banner preloads go through the same per-id helper. This one calls preloadAd;
        // preloadBannerAdNoShow calls reloadAd.
        ad.preloadAd(context, adId, width, height, density);
    }


    @Override
    public void preloadBannerAdNoShow(Context context, String adId, int width, int height, float density) {
        if (!initialized) {
            return;
        }

        BannerAd ad = bannerAds.get(adId);
        if (ad == null) {
            ad = new BannerAd();
            bannerAds.put(adId, ad);
        }
        ad.reloadAd(context, adId, width, height, density);
    }
}
