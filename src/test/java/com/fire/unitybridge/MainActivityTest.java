/*
 * Drives the app end to end. With consent stored and storage permissions granted, it runs
 * LaunchActivity until it finishes, gives AdsManager an inline vivo config, and starts
 * MainActivity from the intent LaunchActivity sent. It then checks that Utils tracks the screen,
 * one float view is added, the banner loads, and an interstitial shows within two auto-ad periods.
 * Finally it checks that a return to the foreground starts SplashActivity only when
 * GameLoader.bShow is set. Time moves forward through the main looper's shadow.
 */
package com.fire.unitybridge;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ss.fire.AutoTask;
import com.ss.fire.FloatUtils.FloatView;
import com.ss.fire.activitys.LaunchActivity;
import com.ss.fire.utils.StoreInfo;
import com.ss.fire.utils.Utils;
import com.ss.lib_ads.AdsManager;
import com.ss.lib_ads.api.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One vivo entry in AdConfig's JSON shape, with one ad id for each of the four positions.
     */
    private static final String ADS = "[{\"platform\":\"vivo\",\"appId\":\"m1\",\"appKey\":\"k1\",\"adItems\":["
            + "{\"position\":\"banner\",\"adId\":\"b1\"},{\"position\":\"splash\",\"adId\":\"s1\"},"
            + "{\"position\":\"interaction\",\"adId\":\"i1\"},{\"position\":\"video\",\"adId\":\"v1\"}]}]";

    private static String nextStarted(Application app) {
        // Pops the next started activity off the application's queue, so each check sees only what
        // started since the last one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void gameScreenFromTheLauncherRunsAutoAdsFloatMenuAndSplashOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        StoreInfo.userAgree(); // consent given on an earlier launch
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // The vivo login answers after a Timer thread's delay.
        for (int i = 0; i < 250 && !launch.get().isFinishing(); i++) {
            Thread.sleep(20);
            looper.idle();
        }
        Intent toMain = shadowOf(launch.get()).getNextStartedActivity();
        assertNotNull(toMain);
        // The app's own ad init (no shipped config) has run before the game's inline config.
        looper.idleFor(Duration.ofSeconds(1));
        AdsManager.GetInstance().init(app, ADS, null);
        looper.idle();
        boolean[] bannerLoaded = {false};
        // The listener records the banner's load, so the check after two seconds can tell that it
        // fired.
        AutoTask.setUnityAdListener(() -> bannerLoaded[0] = true);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        assertSame(main.get(), Utils.getUnityActivity());
        assertTrue(Utils.IsMainActivityInForeground());
        int floats = 0;
        // Counts FloatView instances among the views added to the window manager, so a second
        // float window would fail the check.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.get().getWindowManager())).getViews()) {
            if (v instanceof FloatView) floats++;
        }
        assertEquals(1, floats);
        looper.idleFor(Duration.ofSeconds(2));
        assertTrue(bannerLoaded[0]);
        assertNull(ShadowDialog.getLatestDialog());
        // The auto-ad task runs every cd (60 s) with an interstitial type picked at random; within
        // two runs one shows whichever is picked.
        looper.idleFor(Duration.ofSeconds(120));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // To the background and back: the splash ad shows only while GameLoader.bShow is set.
        launch.pause().stop();
        GameLoader.bShow = false;
        main.pause();
        assertFalse(Utils.IsMainActivityInForeground());
        main.stop().restart().resume(); // restart() starts it again
        // With bShow false, the return starts nothing; nextStarted also drains the queue before
        // the next check.
        assertNull(nextStarted(app));
        assertTrue(Utils.IsMainActivityInForeground());
        GameLoader.bShow = true;
        // The same trip with bShow set; restart alone is enough for SplashActivity to be started.
        main.pause().stop().restart();
        assertEquals(SplashActivity.class.getName(), nextStarted(app));
    }
}
