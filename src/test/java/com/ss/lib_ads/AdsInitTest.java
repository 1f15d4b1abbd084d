/*
 * AdsManager.init refuses an empty appId, an empty appKey, or no config at all, and reports
 * nothing. Before the platform is initialised, every show, preload and close call returns null or
 * false. None of them reaches a callback, opens a dialog or starts an activity. The cache and
 * playing queries answer false instead of throwing.
 */
package com.ss.lib_ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.ss.lib_ads.enums.SizeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** No test here inits successfully: the platform (a static) stays uninitialised in this JVM. */
@RunWith(RobolectricTestRunner.class)
public class AdsInitTest {
    private final AdsManager m = AdsManager.GetInstance();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initFailsWithoutAppIdAppKeyOrConfig() {
        Ads a = new Ads();
        AdInitCallback cb = a.rec(AdInitCallback.class);
        // Each bad config differs from a good one only in the emptied field, so each rejection is
        // pinned to that field.
        assertFalse(m.init(app, Ads.config("", "k1"), cb));
        assertFalse(m.init(app, Ads.config("m1", ""), cb));
        // No inline config: nothing cached and no config asset, so the loader gives null.
        assertFalse(m.init(app, null, cb));
        Ads.idle(0);
        // Even after the looper runs, a rejected init reaches no callback method at all, not even
        // a failure.
        assertEquals(Collections.emptyList(), a.calls);
        assertFalse(m.isInit1());
        // Both init flags stay false after all three rejections.
        assertFalse(m.isInit());
    }

    @Test
    public void callsBeforeThePlatformIsInitialisedDoNothing() {
        Ads a = new Ads();
        // The positions are known, but the SDK is never initialised (appKey missing).
        assertFalse(m.init(app, Ads.config("m1", ""), null));
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(m.showBanner("banner", act, null, 100, -1, a.rec(IBannerCallBack.class)));
        assertNull(m.showNativeAd("native", act, SizeType.Percent, null, 50, 0, false, a.rec(INativeCallBack.class)));
        assertFalse(m.showInteractionAd("interaction", act, 0, 0, a.rec(IInteractionCallBack.class)));
        assertFalse(m.showRewardVideo("reward", act, a.rec(IRewardVideoCallBack.class)));
        m.showInteractionVideoAd(act, 0, 0, a.rec(IInteractionCallBack.class), false);
        m.showSplash("splash", act, "", 0, true, a.rec(ISpashCallBack.class));
        m.preloadBannerAdNoShow("banner", act, 100, -1, 1f);
        m.preloadNativeAd("native", act, 100, 100);
        m.preLoadInteraction("interaction", act);
        m.preloadVideoAd(act, 0, 0);
        m.closeBanner("banner");
        m.closeNativedAd("native");
        Ads.idle(0);
        // Every recorder stays silent, so none of these calls fails loudly through a callback.
        assertEquals(Collections.emptyList(), a.calls);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
        // These queries answer false rather than throwing while the platform is uninitialised.
        assertFalse(m.isRewardVideoCached());
        assertFalse(m.InteractionVideoCached());
        assertFalse(m.IsRewardVideoPlaying());
    }
}
