package com.ss.lib_ads.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ss.lib_ads.AdInitCallback;
import com.ss.lib_ads.IBannerCallBack;
import com.ss.lib_ads.IInteractionCallBack;
import com.ss.lib_ads.INativeCallBack;
import com.ss.lib_ads.INativeExViews;
import com.ss.lib_ads.IRewardVideoCallBack;
import com.ss.lib_ads.PlatformType;
import com.ss.lib_ads.api.VivoAdPlatform;
import com.ss.lib_ads.enums.SizeType;

/**
 * Base for ad-network back ends. Callers get the concrete one from getPlatform with a
 * PlatformType.
 */
public abstract class AdPlatform {
    /**
     * Only VIVO is mapped. Any other type throws RuntimeException, and a null adType throws
     * NullPointerException from the switch.
     */
    public static AdPlatform getPlatform(PlatformType adType) {
        switch (adType) {
            case VIVO:
                return VivoAdPlatform.getInstance();
            default:
                throw new RuntimeException("AdType doesn't exist!");
        }
    }

    /**
     * Resolves the platform, then passes the same arguments on to that instance's initAd.
     */
    public static void initAd(PlatformType adType, Context context, String mediaId, String appId, String appVerson,
                              String privateAPIVerson, boolean debug, AdInitCallback callback) {
        AdPlatform platform = getPlatform(adType);
        platform.initAd(context, mediaId, appId, appVerson, privateAPIVerson, debug, callback);
    }

    /********
     * 初始化
     */
    public abstract boolean isInitialized();

    /**
     * Does nothing here; subclasses override it. The outcome reaches the caller only through the
     * callback, never through a return value.
     */
    public void initAd(Context context, String mediaId, String appId, String appVerson, String privateAPIVerson, boolean debug, AdInitCallback callback) {
    }

    /*****************
     * 启动页广告
     */
    public abstract void preloadSplash(Context context, String mediaId, int retryCount);

    /**
     * Implementations may read these positions differently: VivoAdPlatform treats the second
     * argument as a mode and the third as the ad id.
     */
    public abstract void showSplashAd(Context context, String mediaId, String adId, String gotoActivityName, boolean sidesplash, int res);

    public abstract boolean isSplashReady(String mediaId);

    public abstract boolean isSplashAvailable();

    public abstract void loadSplashAd(Context context, String mediaId, int retryCount);

    /*****************
     * 插屏广告
     */
    public abstract void preloadInteraction(Context activity, String mediaId);

    /**
     * VivoAdPlatform returns false without trying when its SDK is not initialized, so a false
     * result does not always mean a load failure.
     */
    public abstract boolean showInteractionAd(String mediaId, String adId, Activity context, int type, int direction, IInteractionCallBack callback, boolean autoParsePkg);

    public abstract boolean isInteractionReady(String mediaId);

    /**
     * 插屏广告
     */
    public abstract boolean showInterstitialAd(String mediaId, String adId, Activity activity, int type, int direction, IInteractionCallBack callback, boolean autoParsePkg, int landscape);

    /***************
     * 奖励视频广告
     */

    public abstract boolean loadRewardVideo(String mediaId, String adId, Context activity, IRewardVideoCallBack callback, int direction);

    public abstract void showInterstitial(Context context, String adId, int direction);

    public abstract boolean isRewardVideoReady();

    public abstract boolean isInterstitialReady(String adid);

    public abstract boolean isRewardVideoLoaded();

    public abstract View createBannerView(String mediaId, String adId, Activity context, ViewGroup container, int width, int height, IBannerCallBack callback);

    /**
     * 移除广告
     */
    public abstract void removeBanner(String adId, String mediaId);

    /**
     * 展示 Banner
     */
    public abstract void showBannerAd(Context activity, String mediaId, int widthSpec, int heightSpec, float widthPrsent);

    public abstract void updateBannerSize(Context activity, String mediaId, int widthSpec, int heightSpec, float widthPrsent);

    public abstract void setBannerVisible(String mediaId, boolean reload);

    public abstract void loadNativeAd(Context context, String mediaId, int widthSpec, int hegihtSpec);

    /**
     * createNativeView and createNativeViewBySize take the same inputs in a different order; keep
     * the argument positions straight when forwarding between them.
     */
    public abstract View createNativeView(final String mediaId, String adId, final Activity context, ViewGroup container, final int wSpec, final int hSpec, final boolean autoAddToContainers, INativeCallBack callback);

    public abstract View createNativeViewBySize(final String mediaId, final Activity context, SizeType type, final String adId, ViewGroup container, final int wSpec, final int hSpec, final boolean autoAddToContainers, INativeCallBack callback);

    public abstract void bindNativeExViews(Activity context, final String adType, final String mediaId, INativeExViews callback);

    /**
     * 隐藏原生广告
     */
    public abstract void hideNativeAd(String mediaId, String adId);

    /**
     * 拥有的原生广告数量
     */
    public abstract int getNativeAdCount(String mediaId);

    public abstract void preloadNativeAd(Context context, String mediaId, int widthPx, int heightPx);

    /**
     * 隐藏原生广告view
     */
    public abstract void hideNativeAdView(String mediaId, String adId);

    /**
     * 获取已经加载的View数量
     */
    public abstract int getNativeAdLoadedCount(String mediaId);

    public abstract void loadInteractionAd(Context context, String mediaId);
}
