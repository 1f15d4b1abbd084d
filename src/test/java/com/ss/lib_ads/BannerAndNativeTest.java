/*
 * Drives AdsManager's banner, native and feed paths after a full init through Ads.start. It shows,
 * clicks through content descriptions, hides, closes and preloads ads, then checks callbacks,
 * visibility and the parenting of the returned container. One test covers init with logging on: a
 * screen-off broadcast is logged, and showSplash on an unknown position toasts its target. With
 * logging off, neither happens. Preloads must serve a later show at once, and a show made while a
 * preload is still running must be served by it.
 */
package com.ss.lib_ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.lib_ads.enums.SizeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class BannerAndNativeTest {
    private final AdsManager m = AdsManager.GetInstance();
    private final Ads a = new Ads();

    @Test
    public void initReportsSuccessAndLogsScreenActionsWhileLoggingIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        m.SetLogEnable(true);
        // init returns true and sets isInit1 at once. onInitSuccess and isInit follow only after
        // the looper runs.
        assertTrue(m.init(app, Ads.config("m1", "k1"), a.rec(AdInitCallback.class)));
        assertTrue(m.isInit1());
        Ads.idle(0);
        assertEquals(Collections.singletonList("onInitSuccess"), a.calls);
        assertTrue(m.isInit());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Ads.idle(0);
        // The receiver that logs this is registered by init.
        assertEquals("screen off", ShadowLog.getLogsForTag("LockScreenReceiver").get(0).msg);
        // The position is unknown, so no splash starts; with logging on, the toast is
        // "showSplash:" plus the target.
        m.showSplash("nope", app, "x", 0, true, null);
        assertEquals("showSplash:x", ShadowToast.getTextOfLatestToast());

        m.SetLogEnable(false);
        m.showSplash("nope", app, "y", 0, true, null);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Ads.idle(0);
        // Only one toast and one log line remain: after logging was turned off, the second
        // showSplash and the screen-on broadcast left no trace.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, ShadowLog.getLogsForTag("LockScreenReceiver").size());
    }

    @Test
    public void bannerShowsClicksHidesClosesAndPreloads() {
        Activity act = a.start();
        // The ad view inside the returned container carries the "ad" description that Ads.click
        // looks for.
        View c = m.showBanner("banner", act, null, 100, -1, a.rec(IBannerCallBack.class));
        Ads.idle(0);
        assertEquals(1, a.count("OnShow"));
        Ads.click(c, "ad");
        assertEquals(1, a.count("OnClick"));
        m.HideBanner("banner", true);
        // HideBanner only toggles visibility; the container stays attached, so passing false shows
        // it again.
        assertEquals(View.GONE, c.getVisibility());
        m.HideBanner("banner", false);
        assertEquals(View.VISIBLE, c.getVisibility());
        Ads.click(c, "close");
        assertEquals(1, a.count("OnClose"));
        // Clicking close detaches the container from its parent, as well as reporting OnClose.
        assertNull(c.getParent());

        // Loaded with no banner on screen: kept, and shown at once by the next showBanner.
        m.preloadBannerAdNoShow("banner", act, 100, -1, 1f);
        Ads.idle(0);
        View c2 = m.showBanner("banner", act, null, 100, -1, a.rec(IBannerCallBack.class));
        // No idle runs between the preload being kept and this check, so the ad must be placed
        // during showBanner itself.
        assertNotNull(Ads.find(c2, "ad"));
        m.closeBanner("banner");
        Ads.idle(0);
        assertNull(c2.getParent());

        // Moved to another of the caller's containers, the banner leaves the first one; both stay
        // in their layout after a close.
        ViewGroup mine = new FrameLayout(act);
        ViewGroup other = new FrameLayout(act);
        act.addContentView(mine, new ViewGroup.LayoutParams(100, 100));
        act.addContentView(other, new ViewGroup.LayoutParams(100, 100));
        m.showBanner("banner", act, mine, 100, -1, null);
        Ads.idle(0);
        m.showBanner("banner", act, other, 100, -1, null);
        Ads.idle(0);
        // The same banner moves rather than being copied: the first container is left empty.
        assertEquals(0, mine.getChildCount());
        assertEquals(1, other.getChildCount());
        m.closeBanner("banner");
        // A close removes the banner only; the caller's own containers stay in the activity's
        // layout.
        assertNotNull(mine.getParent());
        assertNotNull(other.getParent());

        // preloadBannerAd loads with no banner on screen; the next showBanner has it at once.
        m.preloadBannerAd("banner2", act, 100, -1, 1f);
        Ads.idle(0);
        assertNotNull(Ads.find(m.showBanner("banner2", act, null, 100, -1, null), "ad"));
    }

    @Test
    public void nativeAdComesFromTheQueueSizedInPixelsWithAGifBorder() {
        Activity act = a.start();
        m.preloadNativeAd("native", act, 300, 200);
        Ads.idle(0);
        // Asking for half the screen width in Pixel mode gives a scale of 0.5, so the width is
        // scaled against the screen width.
        int half = act.getResources().getDisplayMetrics().widthPixels / 2;
        ViewGroup c = (ViewGroup) m.showNativeAd("native", act, SizeType.Pixel, null, half, 0, true, a.rec(INativeCallBack.class));
        assertNotNull(Ads.find(c, "ad"));
        // OnShow arrives only after a short delay, hence 100 ms instead of idle(0).
        Ads.idle(100);
        assertEquals(1, a.count("OnShow"));
        assertEquals(0.5f, c.getScaleX(), 0.01f);
        // With the last argument true, a GifImageView border is added as the container's second
        // child.
        assertTrue(c.getChildAt(1) instanceof GifImageView);
        Ads.click(c, "ad");
        assertEquals(1, a.count("OnClick"));
        m.closeNativedAd("native");
        assertEquals(View.GONE, c.getVisibility());
        // The close hides and empties the container but keeps it, and it is reused by the next
        // show in this activity.
        assertEquals(0, c.getChildCount());
        assertEquals(1, a.count("OnClose"));

        // Shown again in the same activity after the close.
        m.showNativeAd("native", act, SizeType.Pixel, null, half, 0, true, a.rec(INativeCallBack.class));
        Ads.idle(100);
        // The same container c is filled and made visible again.
        assertEquals(View.VISIBLE, c.getVisibility());
        assertEquals(2, a.count("OnShow"));

        // A show while a preload runs is served by that preload.
        m.closeNativedAd("native");
        m.preloadNativeAd("native", act, 300, 200);
        // The preload is not idled before the show, so the ad counted here comes from that running
        // preload.
        m.showNativeAd("native", act, SizeType.Pixel, null, half, 0, true, a.rec(INativeCallBack.class));
        Ads.idle(100);
        assertEquals(3, a.count("OnShow"));
    }

    @Test
    public void feedAdShowsByPercentAndClosesOnItsXOrCloseFeedAd() {
        Activity act = a.start();
        // 50 percent gives a scale of 0.5 here, the same as half the width in Pixel mode.
        View c = m.showFeedAd("feed", act, null, 50, 10, false, a.rec(INativeCallBack.class));
        Ads.idle(100);
        assertEquals(1, a.count("OnShow"));
        assertEquals(0.5f, c.getScaleX(), 0.01f);
        Ads.click(c, "close");
        assertEquals(1, a.count("OnClose"));
        assertEquals(View.GONE, c.getVisibility());

        // showNativeAd with a null size type on the feed position reuses the same container, so
        // closeFeedAd can close it.
        m.showNativeAd("feed", act, null, 50, 10, false, a.rec(INativeCallBack.class));
        Ads.idle(100);
        assertEquals(2, a.count("OnShow"));
        m.closeFeedAd("feed");
        assertEquals(2, a.count("OnClose"));
        assertEquals(View.GONE, c.getVisibility());
    }

    @Test
    public void emptyPositionIdOrUnknownPositionShowsNoAd() {
        Activity act = a.start();
        ViewGroup b = (ViewGroup) m.showBanner("noid", act, null, 100, -1, a.rec(IBannerCallBack.class));
        ViewGroup n = (ViewGroup) m.showNativeAd("noid", act, null, 50, 0, false, a.rec(INativeCallBack.class));
        Ads.idle(100);
        // With an empty adId, a container is still returned but stays empty, and no callback
        // follows init's.
        assertEquals(0, b.getChildCount());
        assertEquals(0, n.getChildCount());
        assertEquals(Collections.singletonList("onInitSuccess"), a.calls);
        // An unknown position returns null instead of an empty container.
        assertNull(m.showBanner("nope", act, null, 100, -1, null));
        assertNull(m.showNativeAd("nope", act, null, 50, 0, false, null));
    }
}
