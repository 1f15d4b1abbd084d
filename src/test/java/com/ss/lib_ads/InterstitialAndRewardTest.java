/*
 * Checks interstitials, interstitial videos and reward videos after a full init. All three open as
 * dialogs, which the helper clicks through before letting the looper run. A first show starts a
 * load, and repeat shows while it loads join that load instead of requesting again. A close
 * reloads, so the next show is immediate, and preloads serve both later shows and shows made while
 * they run. The last test covers the load error for an empty adId and the refusal of unknown
 * positions.
 */
package com.ss.lib_ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAndRewardTest {
    private final AdsManager m = AdsManager.GetInstance();
    private final Ads a = new Ads();

    private void clickAdThenClose() {
        // Both clicks target the latest dialog, which must be dismissed after the close.
        Ads.click(Ads.dialog(), "ad");
        Ads.click(Ads.dialog(), "close");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialShowsOnceLoadedAndReloadsAfterClose() {
        Activity act = a.start();
        IInteractionCallBack cb = a.rec(IInteractionCallBack.class);
        // false means nothing was cached; the ad shows once the load finishes.
        assertFalse(m.showInteractionAd("interaction", act, 100, 100, cb));
        // A second show while loading makes no second request.
        assertFalse(m.showInteractionAd("interaction", act, 100, 100, cb));
        Ads.idle(0);
        // Two calls, yet only one dialog, because the second show joined the first load.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        clickAdThenClose();
        // Pins the exact callback order, not just the counts.
        assertEquals(Arrays.asList("onInitSuccess", "OnAdShow", "OnAdClick", "OnAdClose"), a.calls);
        // Reloaded on close, so the next show is at once; so is one after preLoadInteraction.
        assertTrue(m.showInteractionAd("interaction", act, 100, 100, cb));
        m.preLoadInteraction("interaction2", act);
        Ads.idle(0);
        assertTrue(m.InteractionCached("interaction2"));
        assertTrue(m.showInteractionAd("interaction2", act, 100, 100, cb));
        Ads.idle(0);
        // The three shows are the first load, the reload after the close, and the preloaded
        // interaction2.
        assertEquals(3, a.count("OnAdShow"));
        // A show while a preload runs is served by that preload.
        m.preLoadInteraction("interaction2", act);
        // The preload is still running, so the show returns false, yet it is displayed once the
        // load lands.
        assertFalse(m.showInteractionAd("interaction2", act, 100, 100, cb));
        Ads.idle(0);
        assertEquals(4, a.count("OnAdShow"));
    }

    @Test
    public void interstitialVideoShowsWhenPreloadedOrAskedAgainWhileLoading() {
        Activity act = a.start();
        IInteractionCallBack cb = a.rec(IInteractionCallBack.class);
        // The overloads without a position, and the queries with an empty position, act on one
        // slot: this preload is what the next show and the playing check see.
        m.preloadVideoAd(act, 0, 0);
        Ads.idle(0);
        assertTrue(m.InteractionVideoCached());
        m.showInteractionVideoAd(act, 0, 0, cb, false);
        // Five seconds on, the video is still playing; only the close below ends it.
        Ads.idle(5000);
        assertTrue(m.IsInteractionVideoPlaying(""));
        clickAdThenClose();
        assertFalse(m.IsInteractionVideoPlaying(""));
        assertEquals(Arrays.asList("onInitSuccess", "OnAdShow", "OnAdClick", "OnAdClose"), a.calls);
        Ads.idle(0);
        // Reloaded after the close, as with interstitials.
        assertTrue(m.InteractionVideoCached());

        m.preloadInteractionVideoAd("video2", act, 0, 0);
        Ads.idle(0);
        m.showInteractionVideoAd("video2", act, 0, 0, cb, false);
        // The preload has finished, so the dialog is up without any idle.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A first show loads; a second one while it loads adds no request: one ad shows.
        m.showInteractionVideoAd("video3", act, 0, 0, cb, false);
        m.showInteractionVideoAd("video3", act, 0, 0, cb, false);
        Ads.idle(0);
        // One show each for the first slot, video2 and video3, despite the two video3 calls.
        assertEquals(3, a.count("OnAdShow"));
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rewardVideoPlaysRewardsAndPreloadsTheNext() {
        Activity act = a.start();
        IRewardVideoCallBack cb = a.rec(IRewardVideoCallBack.class);
        // Unlike an interstitial, a reward show returns true even while its ad is still loading.
        assertTrue(m.showRewardVideo("reward", act, cb));
        // A second show while loading: still one ad.
        assertTrue(m.showRewardVideo("reward", act, cb));
        Ads.idle(0);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(1, a.count("onAdShown"));
        assertTrue(m.IsRewardVideoPlaying());
        assertEquals(0, a.count("onAdReward"));
        Ads.idle(5000);
        // The reward is granted after five seconds of play, not when the ad first shows.
        assertEquals(1, a.count("onAdReward"));
        clickAdThenClose();
        assertEquals(1, a.count("onAdClicked"));
        assertEquals(1, a.count("onAdClosed"));
        assertFalse(m.IsRewardVideoPlaying());
        Ads.idle(0);
        // The next reward ad is preloaded after the close.
        assertTrue(m.isRewardVideoCached());

        m.preloadRewardAd("reward2", act, 0, 0);
        Ads.idle(0);
        assertTrue(m.isRewardVideoCached());
        assertTrue(m.showRewardVideo("reward2", act, cb));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyPositionIdFailsTheLoadAndUnknownPositionsAreRefused() {
        Activity act = a.start();
        m.showInteractionAd("noid", act, 0, 0, a.rec(IInteractionCallBack.class));
        m.showInteractionVideoAd("noid", act, 0, 0, a.rec(IInteractionCallBack.class), false);
        Ads.idle(0);
        // Each error's text reaches the log through the recorder's String-argument suffix.
        assertEquals(2, a.count("onAdLoadError:VivoAdError{code=2, msg='position id is empty'}"));
        assertFalse(m.showRewardVideo("nope", act, a.rec(IRewardVideoCallBack.class)));
        // An unknown reward position is reported through onError rather than as a load error.
        assertTrue(a.calls.contains("onError:找不到广告位"));
        assertFalse(m.showInteractionAd("nope", act, 0, 0, null));
        // None of these attempts ever showed a dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
