/*
 * Tests AdManager on a started game screen with the automatic ad tasks stopped. Each call's
 * outcome comes back through the IADCallBack set in startGame. It is recorded in results as text
 * such as "true coins" or "close coins", and shown dialogs stand for ads on screen. Cooldowns
 * follow Robolectric's clock through the package instrumentation. The reflection in startGame
 * clears static state left by the previous test.
 */
package com.ss.fire.ad;

import static com.ss.fire.GameScreen.closeAll;
import static com.ss.fire.GameScreen.dialogs;
import static com.ss.fire.GameScreen.idle;
import static com.ss.fire.GameScreen.idleFor;
import static com.ss.fire.GameScreen.tap;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.SystemClock;

import com.ss.fire.AutoTask;
import com.ss.fire.GameScreen;
import com.ss.fire.Interface.IADCallBack;
import com.ss.lib_ads.AdsManager;
import com.ss.lib_ads.api.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// AdManager's cooldowns read System.currentTimeMillis(), which follows Robolectric's clock
// (idleFor) only in instrumented classes.
@Config(instrumentedPackages = "com.ss.fire.ad")
public class AdManagerTest {
    /**
     * Callback events in arrival order; comparing the whole list checks both the order and that no
     * extra call was made.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        // AdManager keeps its loading dialog in a static; one made in an earlier test is tied to
        // that test's window manager, which Robolectric has since replaced.
        Field dialog = AdManager.class.getDeclaredField("mProgressDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        activity = GameScreen.start().get();
        AutoTask.StopTask(); // the automatic ads would add ads of their own
        AdManager.SetAdCallBack(new IADCallBack() {
            public void onOpenResult(boolean success, String name) { results.add(success + " " + name); }
            public void onClose(String name) { results.add("close " + name); }
            public void onClicked(String name) { results.add("click " + name); }
            public void onError(String name) { results.add("error " + name); }
        });
    }

    @Test
    public void gameShowsTheSplashAndARewardVideo() {
        // Drains the intents started during setup, so the next one read is the splash's.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        AdManager.ShowSplash();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AdManager.ShowRewardVideo("coins");
        // The call shows a loading dialog at once, before the looper has run the load.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        idle(); // the video loads and shows, the loading dialog goes
        assertFalse(loading.isShowing());
        tap("ad");
        AdManager.ShowRewardVideo("gems"); // stopped: a video is on screen
        idleFor(5); // the video plays, then the reward
        tap("close");
        // Only the first video reports: the second call added nothing, and the reward result lands
        // after the click and before the close.
        assertEquals(asList("click coins", "true coins", "close coins"), results);
    }

    @Test
    public void interstitialWaits30sAndNotWhileOneShows() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // Robolectric's starts at 0
        AdManager.ShowInteractionAd();
        idle();
        assertEquals(1, dialogs());
        tap("close");
        // 29 s after the first interstitial is under the 30 s wait, so no new one shows; 2 s more,
        // and one does.
        idleFor(29);
        AdManager.ShowInteractionAd();
        idle();
        assertEquals(1, dialogs());
        idleFor(2);
        AdManager.ShowInteractionAd();
        idle();
        assertEquals(2, dialogs());
        // The wait is over, but the second interstitial is still showing, so nothing new appears.
        idleFor(31);
        AdManager.ShowInteractionAd();
        idle();
        assertEquals(2, dialogs());
        tap("close");
    }

    @Test
    public void rewardCallsWhileOnePlaysAreCountedAndTheThirdGoesThrough() {
        AdManager.ShowRewardVideo("a");
        idle();
        // shown includes the loading dialog and the first video.
        int shown = dialogs();
        // b and c arrive while a plays and are not shown; d, the third call after a, goes through.
        AdManager.ShowRewardVideo("b");
        AdManager.ShowRewardVideo("c");
        idle();
        assertEquals(shown, dialogs());
        AdManager.ShowRewardVideo("d");
        idle();
        assertEquals(shown + 2, dialogs()); // the loading dialog again and a second video
        closeAll();
    }

    @Test
    public void rewardThatFailsOrHasNoPositionIsReported() {
        activity.finish(); // the stand-in cannot show on it
        AdManager.ShowRewardVideo("w");
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Re-initialising with the reward position renamed leaves no reward ad id, so the next
        // call reports an error rather than an open result.
        AdsManager.GetInstance().init(RuntimeEnvironment.getApplication(),
                GameScreen.CONFIG.replace("\"reward\"", "\"other\""), null);
        idle();
        AdManager.ShowRewardVideo("x");
        idle();
        assertEquals(asList("false w", "error x"), results);
    }

    @Test
    public void interstitialVideoReportsToTheGameAndForcesARequestAfterTwoMisses() {
        AdManager.ShowInteractionVideoAd("v");
        idle();
        tap("ad");
        AdManager.ShowInteractionVideoAd("w"); // stopped: a video is on screen
        tap("close");
        AdManager.LoadInteractionVideoAd(); // loads in advance, shows nothing
        idle();
        // An interstitial video reports open, then click, then close, all under the name of the
        // call that showed it.
        assertEquals(asList("true v", "click v", "close v"), results);

        // Before the stand-in answers, the second call misses (the first took the loaded video)
        // and so does the third, which therefore makes a fresh request: two videos show.
        results.clear();
        AdManager.ShowInteractionVideoAd("a");
        AdManager.ShowInteractionVideoAd("b");
        AdManager.ShowInteractionVideoAd("c");
        idle();
        // Both videos report under c, the name of the latest call, not a or b.
        assertEquals(asList("true c", "true c"), results);
        closeAll();

        results.clear();
        activity.finish(); // the stand-in cannot show on it
        AdManager.ShowInteractionVideoAd("e");
        idle();
        // A video that cannot show reports false under its call's name.
        assertEquals(asList("false e"), results);
    }
}
