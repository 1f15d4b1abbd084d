/*
 * Defines the platform-neutral ad API and a static factory that picks the implementation.
 * getPlatform maps a PlatformType to its singleton. The static initAd resolves the platform and
 * forwards its arguments to that instance's initAd, which here is an empty default for subclasses
 * to override. The abstract methods cover splash, interaction, interstitial, reward video, banner
 * and native ads. Most take an ad id and several a position string, so callers can drive any
 * platform through this one type.
 */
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

public abstract class AdPlatform {
    /**
     * Only VIVO is mapped; any other value throws a RuntimeException. A null adType fails earlier,
     * with the NullPointerException Java raises for a switch on a null enum.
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
     * Resolves the platform first, so an unsupported type throws before any initialization starts.
     */
    public static void initAd(PlatformType adType, Context context, String mediaId, String appKey, String channel,
                              String subChannel, boolean allowPermissions, AdInitCallback callback) {
        AdPlatform platform = getPlatform(adType);
        platform.initAd(context, mediaId, appKey, channel, subChannel, allowPermissions, callback);
    }

    /********
     * 初始化
     */
    public abstract boolean isInitialized();

    /**
     * Empty default. VivoAdPlatform calls it through super before its own setup.
     */
    public void initAd(Context context, String mediaId, String appKey, String channel, String subChannel, boolean allowPermissions, AdInitCallback callback) {
    }

    /*****************
     * 启动页广告
     */
    public abstract void preloadNativeExAd(Context context, String adId, int width);

    /**
     * gotoActivityName is the class to open once the splash ends. In VivoAdPlatform, isAppSplash
     * chooses between SplashActivity and SplashActivityL.
     */
    public abstract void showSplashAd(Context context, String position, String adId, String gotoActivityName, boolean isAppSplash, int bottomIcon);

    public abstract boolean isInterstitialPlaying(String adId);

    public abstract boolean isRewardVideoCached();

    public abstract void preloadRewardVideo(Context context, String adId, int retryCount);

    /*****************
     * 插屏广告
     */
    public abstract void preloadSplashAd(Context context, String adId);

    /**
     * In VivoAdPlatform, recreate replaces any helper already kept for adId with a new one before
     * showing.
     */
    public abstract boolean showInteractionAd(String position, String adId, Activity activity, int width, int height, IInteractionCallBack callback, boolean recreate);

    public abstract boolean isInteractionReady(String adId);

    /**
     * 插屏广告
     */
    public abstract boolean showInterstitialAd(String position, String adId, Activity activity, int width, int height, IInteractionCallBack callback, boolean recreate, int landscape);

    /***************
     * 奖励视频广告
     */

    public abstract boolean showRewardVideo(String position, String adId, Context context, IRewardVideoCallBack callback, int direction);

    public abstract void preloadInterstitialAd(Context context, String adId, int direction);

    public abstract boolean isRewardVideoReady();

    public abstract boolean isInterstitialReady(String adId);

    public abstract boolean isRewardVideoPlaying();

    public abstract View createBannerView(String position, String adId, Activity activity, ViewGroup container, int width, int height, IBannerCallBack callback);

    /**
     * 移除广告
     */
    public abstract void removeBanner(String adId, String position);

    /**
     * 展示 Banner
     */
    public abstract void preloadBannerAd(Context context, String adId, int width, int height, float density);

    public abstract void preloadBannerAdNoShow(Context context, String adId, int width, int height, float density);

    public abstract void setBannerHidden(String adId, boolean hidden);

    public abstract void loadNativeAd(Context context, String adId, int widthSpec, int heightSpec);

    public abstract View createNativeView(final String position, String adId, final Activity activity, ViewGroup container, final int wSpec, final int hSpec, final boolean enableGif, INativeCallBack callback);

    /**
     * VivoAdPlatform implements createNativeView as this method with SizeType.Percent.
     */
    public abstract View createNativeViewBySize(final String position, final Activity activity, SizeType type, final String adId, ViewGroup container, final int wSpec, final int hSpec, final boolean enableGif, INativeCallBack callback);

    public abstract void bindNativeExViews(Activity activity, final String position, final String adId, INativeExViews callback);

    /**
     * 隐藏原生广告
     */
    public abstract void hideNativeAd(String adId, String position);

    /**
     * 拥有的原生广告数量
     */
    public abstract int getNativeAdCount(String adId);

    public abstract void preloadNativeAd(Context context, String adId, int widthPx, int heightPx);

    /**
     * 隐藏原生广告view
     */
    public abstract void hideNativeAdView(String adId, String position);

    /**
     * 获取已经加载的View数量
     */
    public abstract int getNativeAdLoadedCount(String adId);

    /**
     * In VivoAdPlatform this loads into the same per-id helper that showInteractionAd and
     * isInteractionReady use.
     */
    public abstract void loadInteractionAd(Context context, String adId);
}
