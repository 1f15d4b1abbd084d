/*
 * Robolectric tests for AutoTask's timed tasks on the game screen. Each test starts the screen
 * through GameScreen.start and moves the main looper's clock with idleFor, then counts what the
 * tasks produced. Banners are counted through the listener set in startGame, and auto-ads through
 * the number of dialogs shown. AutoTask's state is static, so tests remove the tasks they are not
 * measuring before they count.
 */
package com.ss.fire;

import static com.ss.fire.GameScreen.closeAll;
import static com.ss.fire.GameScreen.dialogs;
import static com.ss.fire.GameScreen.idle;
import static com.ss.fire.GameScreen.idleFor;
import static com.ss.fire.GameScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fire.unitybridge.MainActivity;
import com.ss.fire.ad.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AutoTaskTest {
    private ActivityController<MainActivity> screen;
    /**
     * Incremented once per banner the banner task shows; JUnit builds a new test instance per
     * method, so each test starts from 0.
     */
    private int loaded;

    @Before
    public void startGame() {
        screen = GameScreen.start();
        // The listener is static in AutoTask, so each setup replaces the one from the previous
        // test, which would otherwise keep counting into an old instance.
        AutoTask.setUnityAdListener(() -> loaded++);
    }

    /**
     * Builds an auto-ad task whose interval is in milliseconds, as the 1000 and 60000 below
     * against second-scale waits show; a repeat of -1 is used for a task that runs until it is
     * removed.
     */
    private static AutoTask.TaskInfo autoAd(long interval, int repeat) {
        AutoTask.TaskInfo task = new AutoTask.TaskInfo();
        task.taskName = AutoTask.TASK_AUTO_PLAY_AD;
        task.interval = interval;
        task.repeat = repeat;
        return task;
    }

    @Test
    public void bannerShowsOnTheTickWhileInFrontAndNotWithin3MinOfAClose() {
        // Paused, the screen is not in front, so five seconds of ticks show no banner; after
        // resume, the next one-second tick shows one.
        screen.pause();
        idleFor(5);
        assertEquals(0, loaded);
        screen.resume();
        idleFor(1);
        assertEquals(1, loaded);

        assertTrue(tap(screen.get().getWindow().getDecorView(), "close"));
        // The wait is measured with new Date(), the real clock, which idleFor does not move: the
        // close is moved back instead.
        AutoTask.mBannerCloseTime -= 170 * 1000;
        // 170 s back is under the 3 minutes, so 30 s of ticks show nothing; the further 10 s makes
        // 180 s and the next tick shows the banner.
        idleFor(30);
        assertEquals(1, loaded);
        AutoTask.mBannerCloseTime -= 10 * 1000;
        idleFor(30);
        assertEquals(2, loaded);
    }

    @Test
    public void autoAdShowsEveryCdButNotWhileARewardVideoPlays() {
        // Backed out and started again: the new game screen's tick is the only one.
        screen.pause().stop().destroy();
        screen = GameScreen.start();
        // With the banner task gone, only the auto-ad task adds dialogs, so dialogs() counts its
        // ads alone.
        AutoTask.RemoveTask(AutoTask.TASK_AUTO_SHOW_BANNER);
        idleFor(59);
        assertEquals(0, dialogs());
        idleFor(1);
        assertEquals(1, dialogs()); // cd 60 s; an interstitial or an interstitial video
        closeAll();

        AdManager.ShowRewardVideo("r");
        idle();
        // The reward call's own dialogs are taken into shown, so a later change can only come from
        // the auto-ad task.
        int shown = dialogs();
        // 130 s spans two 60 s cooldowns, yet no auto-ad appears while the reward video is on
        // screen.
        idleFor(130);
        assertEquals(shown, dialogs());
        closeAll();
        // Once the video is closed, 61 s covers one more cooldown, and exactly one auto-ad
        // follows.
        idleFor(61);
        assertEquals(shown + 1, dialogs());
        closeAll();
    }

    @Test
    public void tasksRunTheirRepeatCountAndCanBeRemovedOrPushedBack() {
        AutoTask.RemoveTask(AutoTask.TASK_AUTO_SHOW_BANNER);
        AutoTask.AddTask(autoAd(1000, 2), 0); // replaces the screen's auto-ad task
        idleFor(1);
        assertEquals(1, dialogs());
        closeAll(); // none comes due while an interstitial video shows
        idleFor(60); // after a run the auto-ad task takes its interval from the cd
        assertEquals(2, dialogs());
        closeAll();
        // The repeat count of 2 is spent, so two more cooldowns add nothing.
        idleFor(120);
        assertEquals(2, dialogs());

        // A task added with no delay and removed before the looper runs never shows an ad.
        AutoTask.AddTask(autoAd(1000, -1), 0);
        AutoTask.RemoveTask(AutoTask.TASK_AUTO_PLAY_AD);
        idleFor(61);
        assertEquals(2, dialogs());

        // Added with a 60 s delay; 30 s in, ResetTaskCD restarts the wait, so the ad is still
        // absent 59 s after the reset (89 s in) and present by 61 s (91 s in).
        AutoTask.AddTask(autoAd(60000, -1), 60000);
        idleFor(30);
        AutoTask.ResetTaskCD(AutoTask.TASK_AUTO_PLAY_AD);
        idleFor(59);
        assertEquals(2, dialogs());
        idleFor(2);
        assertEquals(3, dialogs());
        closeAll();
    }
}
