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

/**
 * Vivo back end. Each ad kind keeps one helper per key string in its own map. A helper is created
 * on first use and reused afterwards. Most entry points return early (false, null, 0 or nothing)
 * until SDK init succeeds.
 */
public class VivoAdPlatform extends AdPlatform {
    private static VivoAdPlatform instance;
    /**
     * Changed only by the SDK init callbacks. It stays false until suceess fires, and a failed
     * callback sets it back to false.
     */
    boolean initialized = false;


    private String appId = "";
    /**
     * The media id given to initAd. showSplashAd sends it to the splash screen as the "appId"
     * extra.
     */
    private String mediaId = "";

    private RewardVideoManager rewardVideo = new RewardVideoManager();
    private HashMap<String, InteractionAd> interactionAds = new HashMap<>();
    private HashMap<String, BannerAd> bannerAds = new HashMap<>();
    private HashMap<String, NativeAdManager> nativeAds = new HashMap<>();
    private HashMap<String, FullVideoAd> interstitialAds = new HashMap<>();


    /**
     * Created lazily on first call and shared afterwards.
     */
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

    private static String getImei2(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return null;
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return readImei(context);
    }

    /**
     * From API 26 on, falls back to MEID when the IMEI is empty. Any exception, including a
     * missing permission, leaves the "" default. A null from the telephony call is returned as is.
     */
    private static String readImei(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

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
    public void initAd(Context context, String mediaId, String appId, String appVersion, String privateVersion, boolean allowPermissions, final AdInitCallback callback) {
        super.initAd(context, mediaId, appId, appVersion, privateVersion, allowPermissions, callback);
        this.mediaId = mediaId;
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

        // The SDK init needs an Application, so any other Context is swapped for its application
        // context before the cast.
        if(!(context instanceof Application)){
            context = context.getApplicationContext();
        }
        // The result arrives asynchronously. Until suceess runs, every guarded call fails fast.
        VivoAdManager.getInstance().init((Application)context, config, new VInitCallback() {
            @Override
            public void suceess() {
                initialized = true;
                if (callback != null) {
                    callback.onInitSuccess();
                }
                ADLog.i("vivo Ad init suceess");

            }

            @Override
            public void failed(VivoAdError p0) {
                initialized = false;
                if (callback != null) {
                    callback.onInitFail(p0.toString());
                }
                ADLog.i("vivo Ad init failed:" + p0.toString());
            }
        });
    }


    @Override
    public void preloadSplash(Context context, String mediaId, int retryCount) {

    }

    /**
     * The second argument is the ad type, sent as "adType", and the third is the ad id, sent as
     * "adId". isAppSplash true starts SplashActivity; false starts SplashActivityL.
     */
    @Override
    public void showSplashAd(Context context, String mode, String mediaId, String gotoActivityName, boolean isAppSplash, int bottomIcon) {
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
        intent.putExtra("adId", mediaId);
        intent.putExtra("adType", mode);
        intent.putExtra("gotoActivityName", gotoActivityName);
        intent.putExtra("bottomIcon", bottomIcon);
        context.startActivity(intent);
    }

    @Override
    public void loadSplashAd(Context context, String adId, int retryCount){
        if (!initialized) {
            return;
        }
        rewardVideo.loadAd3(context, adId, false);
    }


    @Override
    public boolean loadRewardVideo(String adid, String mediaid, Context context, final IRewardVideoCallBack callback, int retryCount) {
        if (!initialized) {
            return false;
        }
        return rewardVideo.showVideo(adid, mediaid, context, callback);
    }

    @Override
    public boolean isRewardVideoReady() {
        if (!initialized) {
            return false;
        }
        return rewardVideo.isAvailable();
    }

    @Override
    public boolean isRewardVideoLoaded() {
        if (!initialized) {
            return false;
        }
        return rewardVideo.isRewarded();
    }

    /**
     * Whether the interstitial video of this ad id is on screen; an empty id asks for any. When
     * not initialized it also shows a toast.
     */
    @Override
    public boolean isSplashReady(String mediaId) {
        if (!initialized) {
            AdToast.show("未初始化");
            return false;
        }

        for (String adId : interstitialAds.keySet()) {
            if ((TextUtils.isEmpty(mediaId) || adId.equals(mediaId)) && interstitialAds.get(adId).isShowing())
                return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady(String adid) {
        if (!initialized) {
            AdToast.show("未初始化");
            return false;
        }

        // Asking about an unknown id creates and stores an empty helper, which later show calls
        // for that id reuse.
        FullVideoAd ad = interstitialAds.get(adid);
        if (ad == null) {
            ad = new FullVideoAd();
            interstitialAds.put(adid, ad);
        }
        return ad.isReady();
    }

    @Override
    public View createBannerView(String mediaId, String adId, Activity context, ViewGroup container, int width, int height, IBannerCallBack callback) {
        if (!initialized) {
            return null;
        }

        BannerAd ad = bannerAds.get(adId);
        if (ad == null) {
            ad = new BannerAd();
            bannerAds.put(adId, ad);
        }
        return ad.showAd(mediaId, adId, context, container, width, height, callback);
    }

    @Override
    public void removeBanner(String adId, String mediaId) {
        if (!initialized) {
            return;
        }

        BannerAd ad = bannerAds.get(adId);
        if (ad == null) {
            ad = new BannerAd();
            bannerAds.put(adId, ad);
        }
        ad.closeAd(mediaId);
    }


    @Override
    public void setBannerVisible(String adId, boolean visible) {
        if (!initialized) {
            return;
        }

        BannerAd ad = bannerAds.get(adId);
        if (ad == null) {
            ad = new BannerAd();
            bannerAds.put(adId, ad);
        }
        ad.setHidden(visible);
    }

    @Override
    public void loadNativeAd(Context context, String mediaId, int widthSpec, int heightSpec) {
        preloadNativeAd(context, mediaId, widthSpec, heightSpec);
    }

    /**
     * Always uses SizeType.Percent. autoAddToContainers arrives in createNativeViewBySize as
     * destroyWhenHide.
     */
    @Override
    public View createNativeView(final String mediaId, String adId, final Activity context, ViewGroup container, final int wSpec, final int hSpec, final boolean autoAddToContainers, final INativeCallBack callback) {
        return this.createNativeViewBySize(mediaId, context, SizeType.Percent, adId, container, wSpec, hSpec, autoAddToContainers, callback);
    }

    @Override
    public void hideNativeAd(String mediaId, String adId) {
        hideNativeAdView(mediaId, adId);
    }

    @Override
    public int getNativeAdCount(String mediaId) {
        return getNativeAdLoadedCount(mediaId);
    }

    @Override
    public void preloadNativeAd(Context context, String mediaId, int widthSpec, int heightSpec) {
        if (!initialized) {
            return;
        }

        NativeAdManager ad = nativeAds.get(mediaId);
        if (ad == null) {
            ad = new NativeAdManager();
            nativeAds.put(mediaId, ad);
        }
        ad.loadAd2(context, mediaId, widthSpec, heightSpec);
    }


    @Override
    public View createNativeViewBySize(final String mediaId, final Activity context, SizeType sizeType, final String adId, ViewGroup container, final int wSpec, final int hSpec, final boolean destroyWhenHide, final INativeCallBack callback) {
        if (!initialized) {
            return null;
        }

        // Looks the manager up by adId, while preload, hide and count look it up by mediaId. They
        // share one manager only when the caller uses the same string in both roles.
        NativeAdManager ad = nativeAds.get(adId);
        if (ad == null) {
            ad = new NativeAdManager();
            nativeAds.put(adId, ad);
        }
        return ad.showAdWithPercent(context, sizeType, mediaId, adId, container, wSpec, hSpec, destroyWhenHide, callback);
    }

    @Override
    public void bindNativeExViews(Activity context, final String adType, final String mediaId, INativeExViews callback) {
    }

    @Override
    public void hideNativeAdView(String mediaId, String adId) {
        if (!initialized) {
            return;
        }
        // Looks the manager up without creating one, so an unknown mediaId does nothing.
        NativeAdManager ad = nativeAds.get(mediaId);
        if (ad != null) {
            ad.close(adId);
        }
    }

    @Override
    public int getNativeAdLoadedCount(String mediaId) {
        if (!initialized) {
            return 0;
        }
        NativeAdManager ad = nativeAds.get(mediaId);
        if (ad == null) {
            ad = new NativeAdManager();
            nativeAds.put(mediaId, ad);
        }
        return ad.getType();
    }

    /**
     * If a helper already exists and isReadLauncher is true, it is dropped and replaced with a new
     * one, so no state carries over. The two toasts show the old and new instance.
     */
    @Override
    public boolean showInteractionAd(String mediaId, String adId, Activity context, int type, int direction, IInteractionCallBack listener, boolean isReadLauncher) {
        if (!initialized) {
            AdToast.show("未初始化");
            return false;
        }

        InteractionAd ad = interactionAds.get(adId);
        if (ad == null) {
            ad = new InteractionAd();
            interactionAds.put(adId, ad);
        } else if (isReadLauncher) {
            AdToast.show("未重新初始化前=" + ad);
            interactionAds.remove(adId);
            ad = new InteractionAd();
            interactionAds.put(adId, ad);
            AdToast.show("重新初始化后=" + ad);
        }
        return ad.showInteractionAd(mediaId, adId, context, type, direction, listener);
    }

    /**
     * Same replace-on-isReadLauncher rule as showInteractionAd, applied to the full-video helpers.
     */
    @Override
    public boolean showInterstitialAd(String mediaId, String adId, Activity context, int type, int direction, IInteractionCallBack listener, boolean isReadLauncher, int landscape) {
        if (!initialized) {
            AdToast.show("未初始化");
            return false;
        }

        FullVideoAd ad = interstitialAds.get(adId);
        if (ad == null) {
            ad = new FullVideoAd();
            interstitialAds.put(adId, ad);
        } else if (isReadLauncher) {
            AdToast.show("未重新初始化前=" + ad);
            interstitialAds.remove(adId);
            ad = new FullVideoAd();
            interstitialAds.put(adId, ad);
            AdToast.show("重新初始化后=" + ad);
        }
        return ad.showFullVideo(mediaId, adId, context, listener);
    }


    @Override
    public void preloadInteraction(Context context, String mediaId) {

    }

    @Override
    public void loadInteractionAd(Context context, String mediaId) {
        if (!initialized) {
            AdToast.show("未初始化");
            return;
        }

        InteractionAd ad = interactionAds.get(mediaId);
        if (ad == null) {
            ad = new InteractionAd();
            interactionAds.put(mediaId, ad);
        }
        ad.loadAd(context, mediaId);
    }

    @Override
    public void showInterstitial(Context context, String mediaId, int orientation) {
        if (!initialized) {
            AdToast.show("未初始化");
            return;
        }

        FullVideoAd ad = interstitialAds.get(mediaId);
        if (ad == null) {
            ad = new FullVideoAd();
            interstitialAds.put(mediaId, ad);
        }
        // context is cast to Activity; any other Context throws ClassCastException.
        ad.loadFullVideo((Activity) context, mediaId, false);
    }

    /**
     * Not gated on initialization.
     */
    @Override
    public boolean isSplashAvailable() {
        return rewardVideo.isCached();
    }

    /**
     * Does not check initialization and never creates a helper; an unknown id gives false.
     */
    @Override
    public boolean isInteractionReady(String mediaId) {

        InteractionAd ad = interactionAds.get(mediaId);
        if (ad == null) return false;

        return ad.isReady();
    }

    @Override
    public void showBannerAd(Context context, String mediaId, int widthSpec, int heightSpec, float widthPrsent) {
        if (!initialized) {
            return;
        }

        BannerAd ad = bannerAds.get(mediaId);
        if (ad == null) {
            ad = new BannerAd();
            bannerAds.put(mediaId, ad);
        }
        ad.loadPlaceholder(context, mediaId, widthSpec, heightSpec, widthPrsent);
    }


    @Override
    public void updateBannerSize(Context context, String mediaId, int widthSpec, int heightSpec, float widthPrsent) {
        if (!initialized) {
            return;
        }

        BannerAd ad = bannerAds.get(mediaId);
        if (ad == null) {
            ad = new BannerAd();
            bannerAds.put(mediaId, ad);
        }
        ad.reloadAd(context, mediaId, widthSpec, heightSpec, widthPrsent);
    }
}
