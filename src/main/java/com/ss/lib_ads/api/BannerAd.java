/*
 * Shows a banner ad from UnifiedVivoBannerAd inside a view container and passes its show, click
 * and close events to an IBannerCallBack. showAd picks or creates the container, builds a new ad
 * through createBannerAd and starts a load. The SDK then hands the banner view to onAdReady, which
 * puts it into whatever container is current at that moment. expressContainer and adView are
 * shared by all these paths: closeAd clears the container but keeps adView, so a later showAd can
 * show the last loaded view at once, before the new load ends.
 */
package com.ss.lib_ads.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.lib_ads.IBannerCallBack;
import com.ss.lib_ads.utils.ADLog;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class BannerAd implements UnifiedVivoBannerAdListener {
    /**
     * Activity from the previous showAd; its hash code decides whether the next showAd counts as
     * the same activity.
     */
    private Activity activity;
    private String tag = "BannerAd";
    private IBannerCallBack bannerCallBack;
    /**
     * Container that holds the banner; it is null before any show and after closeAd, and then
     * onAdReady only stores the view.
     */
    private ViewGroup expressContainer;
    /**
     * True when the last showAd got its container from the caller.
     */
    private boolean hasExpressContainer;
    private UnifiedVivoBannerAd bannerAd;
    /**
     * Last view delivered by onAdReady; closing does not clear it, so showAd can reuse it.
     */
    private View adView;
    private String adId;
    private String position;
    /**
     * Tag from the latest closeAd, passed back through OnClose when the SDK reports a close.
     */
    private String closeTag;

    /**
     * Adds a transparent FrameLayout over the activity's content, sized to its child and centered
     * horizontally, at the top when isTop is true and otherwise at the bottom; a null activity
     * leaves expressContainer unchanged.
     */
    public void createContainer(Activity activity, boolean isTop) {
        if (activity == null)
            return;

        expressContainer = new FrameLayout(activity);
        ADLog.i(tag, "CreateRelativeLayout");
        ViewGroup.LayoutParams adViewLayoutParams = new
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, isTop ? Gravity.TOP | Gravity.CENTER_HORIZONTAL :
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        expressContainer.setBackgroundColor(Color.parseColor("#00000000"));
        activity.addContentView(expressContainer, adViewLayoutParams);
    }

    /**
     * Returns the container the banner is shown in, after emptying any container the caller
     * passed. h only chooses the edge of a container made here: h = 0 puts it at the top, any
     * other value at the bottom. w is not used.
     */
    public View showAd(String position, String adId, Activity activity, ViewGroup expressContainer, int w, int h, IBannerCallBack callBack) {
        ADLog.i(tag, "showAd:" + expressContainer);

        if (expressContainer != null) {
            if (expressContainer.getChildCount() > 0)
                expressContainer.removeAllViews();
        }

        ADLog.d(tag, " adId:" + adId + " expressContainer:" + expressContainer);
        bannerCallBack = callBack;
        this.adId = adId;
        this.position = position;
        // Activities are compared by hashCode; sameActivity stays false on the first call, when no
        // activity is stored yet.
        int aid = activity.hashCode();
        boolean sameActivity = false;
        if (this.activity != null)
            sameActivity = aid == this.activity.hashCode();

        this.activity = activity;
        // Destroys any earlier banner ad and builds a new one, so each showAd starts a new load
        // below.
        createBannerAd(this.activity, this.adId);
        hasExpressContainer = expressContainer != null;

        ADLog.d(tag, "isHasExpressContainer:" + hasExpressContainer
                + ",mAdView:" + adView);

        // Different activity: the old container is emptied and dropped, then the caller's
        // container is taken or a new one is added to the activity.
        if (!sameActivity) {
            if (this.expressContainer != null) {
                this.expressContainer.removeAllViews();
                this.expressContainer = null;
            }
            if (expressContainer != null) {
                this.expressContainer = expressContainer;
            } else
                createContainer(activity, h == 0);

            // A view from an earlier load is shown right away; onAdReady swaps in the new one when
            // it arrives.
            if (adView != null) {

                ADLog.d(tag, "getBannerView1 width:" + adView.getMeasuredWidth() + "/height:" + adView.getMeasuredHeight()
                        + " view code:" + adView.hashCode());
                showContainer();
                this.expressContainer.addView(adView);
                this.expressContainer.bringToFront();
                setContainerVisible(true);
            }
        }
        else if (expressContainer != null) {
            // The view leaves the previous container before it goes into this one.
            if (this.expressContainer != null)
                this.expressContainer.removeAllViews();
            this.expressContainer = expressContainer;
            if (adView != null) {
                ADLog.d(tag, "getBannerView2 width:" + adView.getMeasuredWidth() + "/height:" + adView.getMeasuredHeight());
                showContainer();
                this.expressContainer.addView(adView);
                this.expressContainer.bringToFront();
                setContainerVisible(true);
            }
        } else if (this.expressContainer == null) {
            createContainer(activity, h == 0);
            if (adView != null) {
                ADLog.d(tag, "getBannerView3 width:" + adView.getMeasuredWidth() + "/height:" + adView.getMeasuredHeight()
                        + " view code:" + adView.hashCode());
                showContainer();
                this.expressContainer.addView(adView);
                this.expressContainer.bringToFront();
                setContainerVisible(true);
            }
        }

        // The load is asynchronous; its result arrives in onAdReady or onAdFailed.
        bannerAd.loadAd();
        setContainerVisible(true);
        return this.expressContainer;
    }

    /**
     * Hides and empties the container, removes it from its parent only if it was made here, and
     * forgets it. adView is kept, so the next showAd can put it back.
     */
    public void closeAd(String tag) {
        ADLog.i(this.tag, "closeAd:" + tag);
        if (expressContainer != null) {
            setContainerVisible(false);
            if (expressContainer.getChildCount() > 0)
                expressContainer.removeAllViews();
            // A container that the caller passed in stays in the caller's layout.
            ViewGroup p = (ViewGroup) expressContainer.getParent();
            if (p != null && !hasExpressContainer)
                p.removeView(expressContainer);
            expressContainer = null;
        }
        closeTag = tag;
    }

    public void setHidden(boolean hidden) {
        setContainerVisible(!hidden);
    }

    /**
     * Loads without a container of its own; width, height and density are ignored. The context
     * must be an Activity, because createBannerAd casts it.
     */
    public void preloadAd(Context context, String placementId,int width, int height, float density) {
        reloadAd(context, placementId, width, height, density);
    }
    public void reloadAd(Context context, String placementId,int width, int height, float density){
        createBannerAd(context,placementId);
        bannerAd.loadAd();
    }
    /**
     * Destroys the previous ad before replacing it and asks for a refresh every 30 seconds; this
     * object receives every callback of the new ad.
     */
    private void createBannerAd(Context context, String placementId) {
        adId = placementId;
        if (bannerAd != null)
            bannerAd.destroy();
        AdParams adParams = new AdParams.Builder(placementId)
                .setRefreshIntervalSeconds(30)
                .build();
        bannerAd = new UnifiedVivoBannerAd((Activity) context, adParams, this);
    }

    /**
     * GONE, not INVISIBLE, so the hidden container takes no layout space; nothing happens while
     * there is no container.
     */
    public void setContainerVisible(boolean visible) {
        if (expressContainer == null)
            return;
        if (visible)
            expressContainer.setVisibility(View.VISIBLE);
        else
            expressContainer.setVisibility(View.GONE);
    }

    // Makes the container's parent view visible.
    void showContainer() {
        ADLog.d(tag, "SetContainerVisible");
        // expressContainer must be non-null here; each caller sets or checks it first.
        ViewGroup p = (ViewGroup) expressContainer.getParent();
        if (p != null) {
            p.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAdReady(View adView) {
        // Stored even when it is not shown, so the next showAd can reuse it.
        this.adView = adView;
        ADLog.d(tag, "onAdReady");
        // Closed or never shown (preloadBannerAdNoShow): the view waits for the next showAd.
        if (expressContainer == null)
            return;
        showContainer();
        // The new view takes the place of one shown while it loaded.
        expressContainer.removeAllViews();
        expressContainer.addView(this.adView);
        expressContainer.bringToFront();
        setContainerVisible(true);
    }

    @Override
    public void onAdClose() {
        ADLog.d(tag, "onAdClose");
        // Uses the tag from the last closeAd call, which is null if closeAd was never called, and
        // reports that same tag.
        closeAd(closeTag);
        if (bannerCallBack != null)
            bannerCallBack.OnClose(closeTag);
    }

    @Override
    public void onAdShow() {
        ADLog.d(tag, "onAdShow");
        // OnShow always receives 0 here.
        if (bannerCallBack != null)
            bannerCallBack.OnShow(0);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // Failures are only logged; the callback is not told.
        ADLog.d(tag, "onAdFailed(" + vivoAdError.toString() + ")");
    }

    @Override
    public void onAdClick() {
        ADLog.d(tag, "onAdClick");
        if (bannerCallBack != null)
            bannerCallBack.OnClick();
    }
}
