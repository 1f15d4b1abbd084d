/*
 * Routes an app's ad requests to the ad platform held in mCurrentPlatform, using a list of
 * AdConfig entries that map a position string to an ad id for each platform. init must run first:
 * it loads that list from the given JSON, or from AdConfigLoader when the string is empty,
 * registers a screen-state receiver, and initialises the matching platform with its appId and
 * appKey plus the channel, sub-channel and privacy values set earlier. After that, each show,
 * close, preload and readiness method resolves the caller's position through getAdInfo and
 * forwards the ad id to AdPlatform.getPlatform(mCurrentPlatform). When a position has no
 * configured item, most methods do nothing and return null or false. Callers share one instance
 * obtained from GetInstance.
 */
package com.ss.lib_ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.ss.lib_ads.base.AdConfig;
import com.ss.lib_ads.base.AdPlatform;
import com.ss.lib_ads.enums.SizeType;
import com.ss.lib_ads.receiver.LockScreenReceiver;
import com.ss.lib_ads.utils.ADLog;
import com.ss.lib_ads.utils.AdConfigLoader;
import com.ss.lib_ads.utils.AdToast;
import com.ss.lib_ads.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public final class AdsManager {

    /**
     * Created lazily by GetInstance; the constructor is private, so GetInstance is the only way to
     * get an instance.
     */
    private static AdsManager mInstance = null;

    /**
     * Every lookup and platform call uses this value. VIVO is the only constant, so each switch
     * below acts only in that case.
     */
    private PlatformType mCurrentPlatform = PlatformType.VIVO;
    /**
     * Channel and sub-channel are handed to the platform only inside InitAdPlatform, so
     * SetAdChannel and SetAdSubChannel must be called before init to reach it.
     */
    private String mAdChannel = "";
    private String mAdSubChannel = "";
    private String mPackageName = "lib_ads";
    /**
     * Becomes true only when init has loaded a non-null config list and InitAdPlatform returned
     * true. A failed init leaves it as it was.
     */
    private boolean	mInit	= false;
    /**
     * Defaults to allowed. Like the channels, it is read only when init calls InitAdPlatform.
     */
    private boolean    mUsePrivacy      = true;
    /**
     * Replaced by init with the parsed or loaded list. init checks it for null before going on,
     * and getAdInfo and InitAdPlatform check it again.
     */
    private List<AdConfig>    mAdConfigs;
    private IAdStatisticsCallback mAdStatisticsCallback;
    /**
     * Kept so that a second init does not register another receiver on the application.
     */
    private LockScreenReceiver mLockScreenReceiver;

    /**
     * 第一次开屏参数，展示开屏后回到默认值
     */
    private String  mFirstSplashType = "";
    private String  mFirstSplashAppId = "";
    private String  mFirstSplashAdId = "";
    /**
     * Set together with the three first-splash fields by setFirstSplashInfo, and cleared with them
     * at the end of showSplash.
     */
    private String  mSrcId = "";
    private long mLastSplashTime = 0;
    /**
     * Starting with an empty list means lookups made before init simply find no item.
     */
    private AdsManager() {
        if (mAdConfigs == null) {
            mAdConfigs = new ArrayList<>();
        }
    }

    /**
     * Only swaps the platform used by later lookups and returns the singleton. No platform is
     * initialised here, so a platform chosen after init is not set up by this call.
     */
    @Deprecated
    public AdsManager setPlatform(Application application,
                                  PlatformType platformType) {
        mCurrentPlatform = platformType;
        return mInstance;
    }

    /**
     * 获取默认的广告平台
     */
    public PlatformType getPlatform() {
        return mCurrentPlatform;
    }

    public static AdsManager GetInstance() {
        if (mInstance == null) {
            mInstance = new AdsManager();
        }
        return mInstance;
    }

    public String GetPackageName() {
        return mPackageName;
    }

    private PlatformType getAdTypeByStr(String type) {
        for (int i = 0; i < PlatformType.values().length; i++) {
            if (TextUtils.equals(PlatformType.values()[i].value(), type)) {
                return PlatformType.values()[i];
            }
        }

        return null;
    }


    private String[] getAdTypeAndId(String position, @Deprecated List<String> excludes) {
        String[] adInfos = new String[2];
        adInfos[0] = null;
        adInfos[1] = null;

        if (mCurrentPlatform != null) {
            AdConfig.AdItem adItem = getAdInfo(mCurrentPlatform, position);
            if (adItem != null) {
                adInfos[0] = mCurrentPlatform.value();
                adInfos[1] = adItem.adId;
            }
        }

        return adInfos;
    }

    private boolean getCanShow(String position, PlatformType platform, String appId) {
        boolean canShow = false;
        switch (position) {
            case "banner":
            case "splash":
            case "video":
            case "interaction":
                canShow = true;
                break;
            case "native":
            case "feed":
                canShow = getFeedAdCanShow(platform, appId);
                break;
            case "reward":
                canShow = AdPlatform.getPlatform(platform).isRewardVideoReady();
                break;
            default:
                break;
        }
        return canShow;
    }

    /**
     * 获取广告版位对应id
     * @param platformType 广告平台
     * @param position 广告位id
     * @return 符合广告平台和广告位id广告信息
     */
    private AdConfig.AdItem getAdInfo(PlatformType platformType, String position) {
        if ((mAdConfigs == null)) {
            return null;
        }

        // First match wins. Configs are scanned in list order, and inside a config whose platform
        // string equals platformType.value(), the first AdItem with an equal position is returned.
        // For example, with platform "vivo" and position "video", the first "video" item under a
        // "vivo" config is returned; a position absent from every matching config gives null.
        for (AdConfig config : mAdConfigs) {
            if (TextUtils.equals(config.platform, platformType.value())) {
                AdConfig.AdItem[] posList = config.adItems;
                for (AdConfig.AdItem adInfo : posList) {
                    if (TextUtils.equals(adInfo.position, position)) {
                        return adInfo;
                    }
                }
            }
        }
        return null;
    }


    private Boolean InitAdPlatform(Application application, AdInitCallback requestCallback) {
        ADLog.i("InitAdPlatform mCurrentPlatform=" + mCurrentPlatform);
        if (mAdConfigs == null || application == null) {
            return false;
        }
        // Only the first config naming the current platform is used, because the break stops the
        // loop there. It returns false if that config lacks appId or appKey. If no config matches,
        // nothing is initialised and true is still returned.
        for (int i = 0; i < mAdConfigs.size(); ++i) {
            AdConfig config = mAdConfigs.get(i);
            if (TextUtils.equals(config.platform, mCurrentPlatform.value())) {
                if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.appKey)) {
                    return false;
                }
                AdPlatform.initAd(mCurrentPlatform, application, config.appId, config.appKey, mAdChannel, mAdSubChannel, mUsePrivacy, requestCallback);
                break;
            }
        }
        return true;
    }

    /**
     * 初始化广告功能
     */
    public boolean init(Application application, String adConfigJson, AdInitCallback requestCallback) {

        AppContextHolder.init(application);

        // Replaces the default "lib_ads" with the real package name, which the next block compares
        // against the process name.
        mPackageName = application.getPackageName();

        // From Android P, WebView needs a separate data directory in each process that uses it. A
        // process whose name differs from the package, for example "pkg:remote" for package "pkg",
        // gets its own process name as the directory suffix.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (mPackageName.equals(processName) == false) {
                WebView.setDataDirectorySuffix(processName);
            };
        }

        // Screen on, screen off and unlock (USER_PRESENT) broadcasts go to LockScreenReceiver,
        // with the highest filter priority.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        intentFilter.setPriority(Integer.MAX_VALUE);
        // The first call to init registers the receiver for screen on, off and unlock events;
        // a later init keeps it.
        if (mLockScreenReceiver == null) {
            mLockScreenReceiver = new LockScreenReceiver();
            application.registerReceiver(mLockScreenReceiver, intentFilter);
        }

        // A non-empty JSON string takes precedence. With null or an empty string, AdConfigLoader
        // supplies the list from the application instead.
        if (!TextUtils.isEmpty(adConfigJson)) {
            mAdConfigs = JSON.parseArray(adConfigJson, AdConfig.class);
        } else {
            mAdConfigs = AdConfigLoader.loadConfig(application, adConfigJson);
        }

        // A null list ends init here. The receiver registered above stays registered, and mInit
        // keeps its value.
        if (mAdConfigs == null) {
            ADLog.e("AdsManager", "AdsManager 初始化失");
            return false;
        } else {
            ADLog.d("AdsManager", JSON.toJSONString(mAdConfigs));
        }
        // Platform initialisation failing, for example because appId or appKey is empty, also
        // returns false before mInit is set.
        if(!InitAdPlatform(application, requestCallback)){
            return false;
        }
        mInit = true;
        return true;
    }

    /**
     * Reflects only this manager's own init result. isInit asks the platform itself.
     */
    public boolean isInit1() {
        return this.mInit;
    }

    /**
     * 查询广告平台是否初始化成功
     */
    public boolean isInit(){
        // Queries the platform object for mCurrentPlatform, so its answer can differ from isInit1.
        return AdPlatform.getPlatform(mCurrentPlatform).isInitialized();
    }



    /**
     * showSplash calls this with four empty strings after every splash request, so these values
     * last only until the next showSplash.
     */
    public void setFirstSplashInfo(String splashId, String splashAppId, String splashAdId, String srcId) {
        mFirstSplashType = splashId;
        mFirstSplashAppId = splashAppId;
        mFirstSplashAdId = splashAdId;
        mSrcId = srcId;
    }

    public void showSplash(String splashId,
                           Context			context,
                           String			id,
                           int                defaultImg,
                           boolean            showBtn,
                           ISpashCallBack    splashCallBack) {

        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, splashId);
        if (adInfo != null) {
            // Registered before the platform is asked to show, so splash events reach this caller.
            // It replaces any earlier splash callback; with no matching position, the old callback
            // stays in place.
            SplashCallbackDispatcher.getInstance().setCallBack(splashCallBack);
            // Only the VIVO case acts. The toast and the ad call run just when the position is
            // configured.
            switch (mCurrentPlatform){
                case VIVO:
                    AdToast.show("AdType=" + mCurrentPlatform);
                    AdPlatform.getPlatform(mCurrentPlatform).showSplashAd(context,adInfo.position,adInfo.adId,id,showBtn,defaultImg);

                    break;
            }
        }
        // Runs whether or not an item matched, so the first-splash parameters are cleared after
        // every call.
        AdToast.show("showSplash:" + id);
        setFirstSplashInfo("","","","");

    }

    /**
     * 展示激励视频广告
     */
    public boolean showRewardVideo(String id, Context context,IRewardVideoCallBack callBack) {
        // A configured position returns the platform's result, with the item's extra passed along.
        // An unknown position reports an error through onError when callBack is not null, and
        // returns false.
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, id);
        if (adInfo != null) {
            switch (mCurrentPlatform){
                case VIVO:
                    return AdPlatform.getPlatform(mCurrentPlatform).showRewardVideo(adInfo.position, adInfo.adId, context, callBack,adInfo.extra);
            }
        } else {
           if(callBack!=null){
               callBack.onError("找不到广告位");
           }
        }
        return false;
    }

    /**
     * Returns the banner view the platform creates for the position's ad id, or null when the
     * position is not configured.
     */
    public View showBanner(String position, Activity activity, ViewGroup container, int width, int height, IBannerCallBack bannerCallBack) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            switch (mCurrentPlatform){
                case VIVO:
                    return AdPlatform.getPlatform(mCurrentPlatform).createBannerView(adInfo.position,adInfo.adId,activity,container,width,height,bannerCallBack);
            }

        }
        return null;
    }

    /**
     * Removal uses both the configured ad id and the position. Unknown positions are ignored.
     */
    public void closeBanner(String position) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            AdPlatform.getPlatform(mCurrentPlatform).removeBanner(adInfo.adId, position);

        }
    }

    /**
     * hidden true hides the banner with this position's ad id, false shows it again.
     */
    public void HideBanner(String position,boolean hidden){
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            AdPlatform.getPlatform(mCurrentPlatform).setBannerHidden(adInfo.adId, hidden);

        }
    }

    /**
     * 展示信息流广告
     * 建议使用{@link #showNativeAd}
     */
    @Deprecated
    public View showFeedAd(String position, Activity activity, ViewGroup container, int width, int height,boolean enableGif, final INativeCallBack feedCallBack) {
        // Same as the seven-argument showNativeAd, with sizes treated as SizeType.Percent.
        return showNativeAd(position, activity, SizeType.Percent,container, width, height, enableGif, feedCallBack);
    }

    /**
     * The platform keeps its native ads by ad id, so the position's ad id is looked up first.
     */
    public void closeFeedAd(String position) {
        // An unconfigured position yields an empty ad id, and that empty id is still passed to the
        // platform.
        AdPlatform.getPlatform(mCurrentPlatform).hideNativeAd(InteractionAdId(position),position);
    }

    /**
     * 展示原生信息流广告
     * @param position 广告位
     * @param sizeType 信息流尺寸类型
     * @param container 父布局
     * @param feedCallBack 信息流回调
     */
    public View showNativeAd(String position, Activity activity, SizeType sizeType, ViewGroup container, int width, int height,boolean enableGif, final INativeCallBack feedCallBack) {
        // The platform builds the view for the given sizeType, width and height. The result is
        // null when the position is not configured.
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if(adInfo!=null){
            switch (mCurrentPlatform){
                case VIVO:
                    return AdPlatform.getPlatform(mCurrentPlatform).createNativeViewBySize(adInfo.position,activity,sizeType,adInfo.adId,container,width,height,enableGif,feedCallBack);
            }
        }

        return null;
    }
    /**
     * 展示原生信息流广告，按百分比尺寸
     * @param position 广告位
     * @param container 父布局
     * @param feedCallBack 信息流回调
     */
    public View showNativeAd(String position, Activity activity, ViewGroup container, int width, int height,boolean enableGif, final INativeCallBack feedCallBack) {
        return showNativeAd(position,activity,SizeType.Percent,container,width,height,enableGif,feedCallBack);
    }

    /**
     * 关闭原生广告接口
     * @param position 对应广告位
     */
    public void closeNativedAd(String position) {
        // Like closeFeedAd, it looks up the position's ad id.
        AdPlatform.getPlatform(mCurrentPlatform).hideNativeAdView(InteractionAdId(position),position);
    }


    /**
     * Results reach the caller only through nativeExViews. An unconfigured position makes no
     * platform call at all.
     */
    public void getNativeExAd(String position,Activity activity,INativeExViews nativeExViews){
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if(adInfo!=null){
            switch (mCurrentPlatform){
                case VIVO:
                    AdPlatform.getPlatform(mCurrentPlatform).bindNativeExViews(activity,adInfo.position,adInfo.adId,nativeExViews);
            }
        }

    }


    /**
     * Returns the platform's show result. It stays false when the position is unknown.
     */
    public boolean showInteractionAd(String position, Activity activity, int width, int height, final IInteractionCallBack interactionCallBack) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        boolean isShow = false;
        if (adInfo != null) {
            switch (mCurrentPlatform){
                case VIVO:
                    isShow = AdPlatform.getPlatform(mCurrentPlatform).showInteractionAd(adInfo.position,adInfo.adId,activity,width,height,interactionCallBack,false);
                    break;
            }
        }
        return isShow;
    }

    /**
     * Ad id of the fixed "video" position, or an empty string when none is configured.
     */
    public String InteractionVideoAdId(){
        String videoId = "";
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, "video");
        if (adInfo != null) {
            videoId = adInfo.adId;
        }
        return videoId;
    }
    /**
     * Maps a position to its ad id, returning an empty string when it is not configured. The
     * close, readiness and playing helpers pass this id straight to the platform.
     */
    public String InteractionAdId(String position){
        String adId = "";
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            adId = adInfo.adId;
        }
        return adId;
    }


    /**
     * Shortcut for the overload below, using the fixed "video" position.
     */
    public void showInteractionVideoAd(Activity activity, int width, int height, IInteractionCallBack interactionCallBack, boolean recreate) {
        showInteractionVideoAd("video", activity, width, height, interactionCallBack,recreate);
    }

    /**
     * Shown through the platform's interstitial call with the item's extra. recreate is passed
     * through unchanged.
     */
    public void showInteractionVideoAd(String position, Activity activity, int width, int height, IInteractionCallBack interactionCallBack, boolean recreate) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            switch (mCurrentPlatform){
                case VIVO:
                    AdPlatform.getPlatform(mCurrentPlatform).showInterstitialAd(adInfo.position,adInfo.adId,activity,width,height,interactionCallBack,recreate,adInfo.extra);
                    break;
            }
        }
    }

    /**
     * Like the other preload methods, this resolves the position to its ad id and does nothing
     * when the position is not configured.
     */
    public void preloadNativeAd(String position, Context context, int width, int height) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            AdPlatform.getPlatform(mCurrentPlatform).preloadNativeAd(context,adInfo.adId,width,height);
        }
    }

    public void preloadNativeExAd(String position, Context context,int width){
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
                AdPlatform.getPlatform(mCurrentPlatform).preloadNativeExAd(context,adInfo.adId,width);
        }
    }
    /**
     * preloadBannerAdNoShow below makes the same lookup and hands the same arguments to a separate
     * platform method.
     */
    public void preloadBannerAd(String position, Context context, int width, int height, float density) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            AdPlatform.getPlatform(mCurrentPlatform).preloadBannerAd(context,adInfo.adId,width,height,density);
        }
    }
    public void preloadBannerAdNoShow(String position, Context context, int width, int height, float density) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            AdPlatform.getPlatform(mCurrentPlatform).preloadBannerAdNoShow(context,adInfo.adId,width,height,density);
        }
    }
    /**
     * Interaction ads are preloaded by ad id alone. InteractionCached later checks readiness with
     * the same id.
     */
    public void preLoadInteraction(String position, Context context) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            AdPlatform.getPlatform(mCurrentPlatform).loadInteractionAd(context,adInfo.adId);
        }
    }
    /**
     * Reward videos are preloaded with the item's extra, which showRewardVideo also passes when
     * showing.
     */
    public void preloadRewardAd(String position, Context context, int width, int height) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            AdPlatform.getPlatform(mCurrentPlatform).preloadRewardVideo(context,adInfo.adId,adInfo.extra);
        }
    }
    /**
     * Preloads an interstitial for any position. preloadVideoAd does the same for fixed positions.
     */
    public void preloadInteractionVideoAd(String position, Context context, int width, int height) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            AdPlatform.getPlatform(mCurrentPlatform).preloadInterstitialAd(context, adInfo.adId,adInfo.extra);

        }
    }
    /**
     * Handles three fixed positions independently: "video" and "video_sdk" as interstitials and
     * "reward" as a reward video. A position that is not configured is skipped without affecting
     * the other two.
     */
    public void preloadVideoAd(Context context, int width, int height) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, "video");
        if (adInfo != null) {
            AdPlatform.getPlatform(mCurrentPlatform).preloadInterstitialAd(context, adInfo.adId,adInfo.extra);
        }
        AdConfig.AdItem adInfo2 = getAdInfo(mCurrentPlatform, "video_sdk");
        if (adInfo2 != null) {
            AdPlatform.getPlatform(mCurrentPlatform).preloadInterstitialAd(context, adInfo2.adId,adInfo2.extra);
        }
        AdConfig.AdItem adInfo3 = getAdInfo(mCurrentPlatform, "reward");
        if (adInfo3 != null) {
            AdPlatform.getPlatform(mCurrentPlatform).preloadRewardVideo(context, adInfo3.adId,adInfo3.extra);
        }
    }
    public void preloadSplashAd(String position, Context context) {
        AdConfig.AdItem adInfo = getAdInfo(mCurrentPlatform, position);
        if (adInfo != null) {
            AdPlatform.getPlatform(mCurrentPlatform).preloadSplashAd(context,adInfo.adId);
        }
    }
    /**
     * Asks the platform about the reward-video cache with no position or ad id.
     */
    public boolean isRewardVideoCached() {
        return AdPlatform.getPlatform(mCurrentPlatform).isRewardVideoCached();
    }
    /**
     * Checks readiness of the "video" position's ad id. With none configured, the platform is
     * asked about an empty id.
     */
    public boolean InteractionVideoCached(){
        String videoId = InteractionVideoAdId();
        return AdPlatform.getPlatform(mCurrentPlatform).isInterstitialReady(videoId);
    }
    /**
     * Readiness is looked up by the position's ad id, which is an empty string when the position
     * is unknown.
     */
    public boolean InteractionCached(String position){
        String adId = InteractionAdId(position);
        return AdPlatform.getPlatform(mCurrentPlatform).isInteractionReady(adId);
    }
    public boolean IsRewardVideoPlaying(){
        return AdPlatform.getPlatform(mCurrentPlatform).isRewardVideoPlaying();
    }
    /**
     * Same id lookup as InteractionCached, here asking whether that interstitial is playing.
     */
    public boolean IsInteractionVideoPlaying(String position){
        return AdPlatform.getPlatform(mCurrentPlatform).isInterstitialPlaying(InteractionAdId(position));
    }


    private boolean getFeedAdCanShow(PlatformType platform, String appId) {
        return true;
    }

    /**
     * 设置渠道数据
     */
    public void SetAdChannel(String adChannel) {
        // Takes effect only if called before init, since InitAdPlatform reads it there.
        mAdChannel = adChannel;
    }

    /**
     * 设置子渠道数据
     * @param subChannel 子渠道数据
     */
    public void SetAdSubChannel(String subChannel) {
        // Same timing rule as SetAdChannel.
        mAdSubChannel = subChannel;
    }
    /**
     * 设置是否输出日志
     */
    public void SetLogEnable(boolean enable) {
        ADLog.setLogEnable(enable);
    }

    /**
     * 设置上报广告联盟数据
     */
    public void setAdStatisticsCallback(IAdStatisticsCallback callback){
        // Only stored here. Anyone who needs it fetches it with getAdStatisticsCallback, and
        // passing null clears it.
        mAdStatisticsCallback = callback;
    }
    public IAdStatisticsCallback getAdStatisticsCallback(){
        return mAdStatisticsCallback;
    }

    /**
     * 根据用户是否已进行隐私协议授权来设置是否允许相关功能执行
     * SDK默认为true(允许), 在未授权之前建议SDK默认为false(禁止)
     */
    public void setUsePrivacy(boolean value){
        // Read only inside InitAdPlatform, so a change made after init is not forwarded to the
        // platform by this class.
        this.mUsePrivacy = value;
    }
}
