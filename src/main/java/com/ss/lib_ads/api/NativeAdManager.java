/*
 * Loads native express ads from the ad SDK into a first-in, first-out queue and shows them inside
 * a container view laid over an Activity. loadAd and showAdWithPercent both start requests through
 * loadExpressAd. adListener.onAdReady appends each returned view to cachedAds and, when
 * showWhenReady is set, shows it at once through showNextCachedAd. showNextCachedAd moves the
 * queue head into the container, and 50 ms later layoutContainer sizes, positions and scales the
 * container once layout has run. The loading and showWhenReady flags are shared by the load calls
 * and the listener, so at most one request is in flight; close hides the container and notifies
 * the caller's callback.
 */
package com.ss.lib_ads.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ss.lib_ads.INativeCallBack;
import com.ss.lib_ads.R;
import com.ss.lib_ads.enums.SizeType;
import com.ss.lib_ads.utils.ADLog;
import com.ss.lib_ads.utils.DeviceInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class NativeAdManager {

    /**
     * Replaced by every loadExpressAd call, so only the most recent request's ad object is held.
     */
    private UnifiedVivoNativeExpressAd nativeAd;

    /**
     * Either the caller's ViewGroup or a full-window RelativeLayout that ensureContainer creates
     * and adds to the Activity's content.
     */
    private ViewGroup container;
    private Activity activity;
    private String logTag = "NativeAd";
    private String codeId;

    /**
     * attachAd starts a top-up load only while fewer than this many ads are queued.
     */
    private int maxCacheSize = 2;
    private final long expireMillis = 30 * 60 * 1000;

    private GifImageView gifView;
    /**
     * loadAd overwrites these defaults, and loadExpressAd sends a dimension to the SDK only when
     * it is above 0.
     */
    private int adWidth = 320;
    private int adHeight = 300;
    /**
     * True when the caller supplied a container. layoutContainer then derives percentWidth from
     * the measured container width and shifts X; otherwise it places the container vertically
     * using percentTop.
     */
    private boolean percentMode;
    /**
     * Oldest ad first. showNextCachedAd removes each entry as it shows it, so a loaded view is
     * shown at most once.
     */
    private List<CachedAd> cachedAds = new ArrayList<>();
    boolean pending = false;
    /**
     * Scale factor applied to the container when below 1; percentTop is a fraction of the screen
     * height used as the Y offset.
     */
    private float percentWidth = 0;
    private float percentTop = 0;
    /**
     * Set when a request is sent; attachAd measures reloadIntervalMs against it.
     */
    private long lastLoadTime;
    private final long reloadIntervalMs = 5 * 1000;

    /**
     * True from loadExpressAd until onAdReady or onAdFailed arrives.
     */
    private boolean loading = false;
    private boolean showWhenReady = false;
    private INativeCallBack callBack;
    private boolean gifEnabled = false;
    private SizeType sizeType = SizeType.Pixel;
    private String closeReason;
    private boolean closed;

    public int getLoadedCount() {
        return 0;
    }

    public NativeAdManager() {
    }

    /**
     * 加载广告
     *
     * @param adWidth  小于等于 0 时不设置宽度
     * @param adHeight 小于等于 0 时不设置高度
     */
    public void loadAd(Context ctx, String codeId, int adWidth, int adHeight) {
        // Both the ad request and the overlay container are built on an Activity, so any other
        // Context is rejected.
        if (ctx == null)
            return;
        if (ctx instanceof Activity) {
            this.activity = (Activity) ctx;
        } else {
            ADLog.i(logTag, "loadAd: context must be activity");
            return;
        }
        this.codeId = codeId;
        this.adWidth = adWidth;
        this.adHeight = adHeight;

        final int screenWidth = DeviceInfo.getShortSide(this.activity);
        ADLog.i(logTag, "loadAd: screenWidth:" + screenWidth);

        // Preload only: pendingShow is false, so the result is queued and not shown.
        loadExpressAd(this.activity, codeId, false);
    }

    /**
     * 加载并开始显示广告
     *
     * @return 广告容器
     */
    public View showAdWithPercent(Activity activity, SizeType sizeType, String position, String codeId, ViewGroup adContainer,
                                  int percentWidth, int percentTop, boolean enableGif, INativeCallBack callBack) {
        ADLog.i(logTag, "showAdWithPercent");

        // A null container means an overlay is created later in attachAd and placed by percentTop
        // instead of being measured.
        percentMode = adContainer != null;

        this.sizeType = sizeType;
        // Percent takes whole percents, so 50 becomes 0.5f. Any other SizeType falls through to
        // Pixel, which turns a pixel width into a fraction of the real screen's short side (the
        // side the ad is laid out on): 540 on a 1080-px side gives 0.5f. Pixel mode leaves
        // percentTop at its previous value.
        switch (sizeType) {
            case Percent:
                ADLog.i(logTag, "showAdWithPercent Percent");
                this.percentWidth = percentWidth * 0.01f;
                this.percentTop = percentTop * 0.01f;
                break;
            default:
            case Pixel:
                ADLog.i(logTag, "showAdWithPercent default");

                DisplayMetrics metrics;
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(metrics);
                this.percentWidth = percentWidth / (0f + Math.min(metrics.widthPixels, metrics.heightPixels));
                break;
        }

        return attachAd(codeId, activity, adContainer, percentWidth, enableGif, callBack);
    }

    private View attachAd(String codeId, Activity activity, ViewGroup adContainer, int percentWidth, boolean enableGif, INativeCallBack callBack) {
        // Clears views left in the caller's container from an earlier show.
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }

        this.callBack = callBack;
        this.codeId = codeId;
        this.closed = false;

        // Compares the previous and new activity by hash code. Without a supplied container, the
        // existing overlay is reused only for the same activity; otherwise a new one is created
        // and added to the new activity.
        int hashCode = activity.hashCode();
        boolean sameActivity = this.activity != null && hashCode == this.activity.hashCode();

        this.activity = activity;
        this.gifEnabled = enableGif;
        if (adContainer != null) {

            this.container = adContainer;

            if (adContainer == null) {
                ensureContainer(activity);
            }
        } else {
            if (!sameActivity || this.container == null) {
                this.container = null;
                ensureContainer(activity);
            }
        }

        final int screenWidth = DeviceInfo.getShortSide(activity);
        ADLog.i(logTag, "screenWidth:" + screenWidth);

        // With an empty queue, the load is made with showWhenReady set, so onAdReady shows the
        // result. Otherwise a queued ad is shown now. A top-up load starts only if
        // reloadIntervalMs has passed since the last request and the queue is below maxCacheSize.
        // A container hidden by close() must be visible again, or showNextCachedAd skips it.
        setContainerVisible(true);
        if (cachedAds.size() == 0) {
            loadExpressAd(activity, this.codeId, true);
        } else {
            showNextCachedAd();
            setContainerVisible(true);

            long interval = new Date().getTime() - lastLoadTime;
            if (interval >= reloadIntervalMs && cachedAds.size() < maxCacheSize) {
                loadExpressAd(activity, this.codeId, false);
            }
        }
        // Returns the caller's container or the overlay created for this activity.
        return container;
    }

    /**
     * Queued ads stay in cachedAds, so the next attachAd can show one without a new request.
     */
    public void close(String reason) {
        closeReason = reason;
        if (container != null) {
            container.removeAllViews();
        }
        setContainerVisible(false);

        if (callBack != null)
            callBack.OnClose();

        closed = true;
    }

    /**
     * Creates a transparent MATCH_PARENT RelativeLayout and adds it to the activity only when no
     * container exists yet. An existing container is just made visible again.
     */
    public void ensureContainer(Activity activity) {
        if (activity == null) {
            return;
        }
        boolean needAddToActivity = false;
        if (container == null) {
            container = new RelativeLayout(activity);
            container.setBackgroundColor(Color.parseColor("#00000000"));
            needAddToActivity = true;
        }
        if (needAddToActivity) {
            final ViewGroup root = container;
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            activity.addContentView(root, adParams);
        }
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a GIF border sized to the container. It is added after the ad view, so it draws on top.
     * It starts GONE, and setContainerVisible toggles it together with the container.
     */
    private void addGifView(int width, int height) {
        gifView = new GifImageView(activity);
        gifView.setId(3);
        RelativeLayout.LayoutParams imageParams =
                new RelativeLayout.LayoutParams(
                        width,
                        height);
        gifView.setImageResource(R.drawable.native_msg_gif_border);

        gifView.setScaleType(ImageView.ScaleType.FIT_XY);

        gifView.setVisibility(View.GONE);
        container.addView(gifView, imageParams);
    }


    /**
     * Hides with GONE, so a hidden container also takes no layout space; showNextCachedAd will not
     * fill it until it is visible again.
     */
    public void setContainerVisible(boolean b) {
        if (this.container == null) return;
        if (b) {
            this.container.setVisibility(View.VISIBLE);
            if (gifView != null) {
                gifView.setVisibility(View.VISIBLE);
            }
        } else {
            this.container.setVisibility(View.GONE);
            if (gifView != null) {
                gifView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Runs 50 ms after showNextCachedAd adds an ad view.
     */
    private void layoutContainer() {
        setContainerVisible(true);

        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        container.bringToFront();

        if (!percentMode) {
            // Overlay placement: with percentTop 0.2 on a 2000-px-high screen, the container's Y
            // becomes 400.
            container.setY(screenHeight * percentTop);
        }

        ViewTreeObserver vto = container.getViewTreeObserver();
        // Waits for the next global layout so real widths and heights are available. The listener
        // removes itself at the end, so it runs once per call.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int containerHeight = container.getHeight();
                int containerWidth = container.getWidth();
                ADLog.i(logTag, "mLayoutRoot width:" + containerWidth + "/height:" + containerHeight);

                int screenWidth = DeviceInfo.getShortSide(activity);

                if (container.getChildCount() > 0) {
                    View adView = container.getChildAt(0);

                    ADLog.i(logTag, "mediaView width:" + (adView.getWidth()) + "/height:" + (adView.getHeight()));

                    // An ad view of 5 px or less is treated as not yet measured, and its height is
                    // estimated as 0.7 of the container width: a 1080-px container gives 756.
                    int adHeight = adView.getHeight();
                    if (adHeight <= 5) {
                        adHeight = (int) (containerWidth * 0.7f);
                    }

                    ADLog.i(logTag, "------------------------------------------------------------------------------------------");
                    visitViewTree(container);
                    ADLog.i(logTag, "------------------------------------------------------------------------------------------");

                    containerHeight = adHeight;
                }
                ViewGroup.LayoutParams lp = container.getLayoutParams();

                // Supplied container: a 540-px-wide container on a 1080-px short side gives
                // percentWidth 0.5.
                if (percentMode) {
                    percentWidth = (0f + containerWidth) / (0f + screenWidth);
                    ADLog.i(logTag, "container percent=" + containerWidth + "/" + screenWidth + "=" + percentWidth);
                }

                // The container is set to the full short-side width and the ad's height, then
                // scaled down below rather than resized.
                lp.width = screenWidth;
                lp.height = containerHeight;

                container.setLayoutParams(lp);

                // The GIF border is created only here, after sizing, so it matches the container's
                // final width and height.
                if (gifEnabled) {
                    addGifView(lp.width, lp.height);
                    gifView.setVisibility(View.VISIBLE);
                }

                // Scaling uses the view's default centre pivot. In percent mode X is moved left by
                // half the width removed: 1080 px at 0.5 gives diff 540 and X = -270, so the
                // scaled content's left edge lands where the container's left edge was.
                if (percentWidth < 1) {
                    container.setScaleX(percentWidth);
                    container.setScaleY(percentWidth);
                    if (percentMode) {
                        float diff = screenWidth * (1 - percentWidth);
                        container.setX(-diff / 2);
                    }
                }
                ADLog.i(logTag, "mLayoutRoot x=" + container.getX() + " y=" + container.getY());

                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void visitViewTree(View view) {
        if (view instanceof ViewGroup) {
            for (int childIdx = 0; childIdx < ((ViewGroup) view).getChildCount(); childIdx++) {
                if (((ViewGroup) view).getChildAt(childIdx) instanceof ViewGroup) {
                    visitViewTree(((ViewGroup) view).getChildAt(childIdx));
                }
            }
        }
    }

    /**
     * SDK callbacks for every request made by loadExpressAd. They update the shared loading and
     * queue state and forward click, show and close events to callBack.
     */
    UnifiedVivoNativeExpressAdListener adListener =
            new UnifiedVivoNativeExpressAdListener() {
                @Override
                public void onAdReady(VivoNativeExpressView adView) {
                    loading = false;

                    ADLog.i(logTag, "onAdReady:view=" + adView + " showByEnd:" + showWhenReady);

                    // A null view clears loading but queues nothing.
                    if (adView == null) {
                        return;
                    }

                    if (adView != null) {
                        CachedAd cachedAd = new CachedAd(adView);
                        cachedAds.add(cachedAd);
                    }

                    // showNextCachedAd still requires a visible container; if it is hidden, the
                    // new ad just stays queued.
                    if (showWhenReady) {
                        showNextCachedAd();
                        showWhenReady = false;
                    }
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    // Clearing both flags drops any pending show and lets the next attachAd with
                    // an empty queue send a fresh request.
                    loading = false;
                    showWhenReady = false;
                    ADLog.i(logTag, "onAdFailed error=" + vivoAdError.toString());
                }

                @Override
                public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                    ADLog.i(logTag, "onAdClicked");

                    if (callBack != null)
                        callBack.OnClick();
                }

                @Override
                public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                    Log.d(logTag, "onAdShow");

                    if (callBack != null)
                        callBack.OnShow(0);
                }

                @Override
                public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                    // Closing from the ad itself goes through close, which hides the container and
                    // calls OnClose.
                    ADLog.i(logTag, "OnDislike");
                    close("");
                }

            };

    /**
     * Returns without dequeuing if there is no activity or container, the queue is empty or the
     * container is hidden.
     */
    private void showNextCachedAd() {

        if (activity == null || container == null) return;
        if (cachedAds.size() <= 0) return;
        if (!isContainerVisible())
            return;

        // The head is dequeued before the view is checked, so a null view is discarded rather than
        // retried.
        CachedAd ad = cachedAds.get(0);
        VivoNativeExpressView adView = ad.view;
        ad.showCount++;

        cachedAds.remove(0);

        if (container == null || adView == null)
            return;

        // Removes the previous ad and any GIF border before the new ad is added.
        container.removeAllViews();

        adView.setMediaListener(mediaListener);

        ADLog.i(logTag, "getAdView width:" + adView.getWidth() + "/height:" + adView.getHeight());
        // Wraps the ad at its own size and centres it horizontally, so layoutContainer can read
        // the ad's measured height.
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        this.container.addView(adView, adParams);

        setContainerVisible(true);
        // new Handler() binds to the calling thread's Looper, so layoutContainer runs on that
        // thread 50 ms after the view is added.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutContainer();
            }
        }, 50);
    }

    /**
     * Ignored while a request is in flight, except that a pending show is handed to it. The
     * loading flag is cleared only by onAdReady or onAdFailed. Each call builds a new ad object
     * with the stored width and height.
     */
    private void loadExpressAd(Activity activity, String codeId, boolean pendingShow) {
        if (loading) {
            if (pendingShow)
                this.showWhenReady = true;
            return;
        }
        this.showWhenReady = pendingShow;

        AdParams.Builder builder;
        ADLog.d(logTag, "loadExpressDrawNativeAd codeId:" + codeId
                + " w:" + adWidth + " h:" + adHeight);

        requestFocus();

        builder = new AdParams.Builder(codeId);
        builder.setVideoPolicy(1);
        if (adWidth > 0) {
            builder.setNativeExpressWidth(adWidth);
        }
        if (adHeight > 0) {
            builder.setNativeExpressHegiht(adHeight);
        }
        nativeAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), adListener);
        nativeAd.loadAd();

        // Recorded only after the request is sent, so an early return above leaves the previous
        // time in place.
        lastLoadTime = new Date().getTime();
        loading = true;
    }

    private void requestFocus() {
        if (activity == null)
            return;
        activity.getCurrentFocus();
    }

    private boolean isContainerVisible() {
        if (container == null) return false;
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * Attached to each shown ad view; it only logs playback events.
     */
    private MediaListener mediaListener = new MediaListener() {
        public void onVideoStart() {//media start play
            ADLog.i(logTag, "onVideoStart................");
        }

        public void onVideoPause() {//media pause play
            ADLog.i(logTag, "onVideoPause................");
        }

        public void onVideoPlay() {//media start play
            ADLog.i(logTag, "onVideoPlay................");
        }

        public void onVideoError(VivoAdError vivoAdError) {//media play error
            ADLog.i(logTag, "onVideoError:" + vivoAdError.getCode() + "  " + vivoAdError.toString());
        }

        public void onVideoCompletion() {//media player completion and end play
            ADLog.i(logTag, "onVideoCompletion................");
        }

        public void onVideoCached() {
            ADLog.i(logTag, "onVideoCached................");
        }
    };

    /**
     * Queue entry holding a loaded ad view, its load time and a show counter.
     */
    class CachedAd {
        public View containerView;
        public VivoNativeExpressView view;
        public long loadTime;
        public long showCount;

        public CachedAd(VivoNativeExpressView adView) {
            this.view = adView;
            containerView = null;
            loadTime = new Date().getTime();
            showCount = 0;
        }
    }

}
