/*
 * Shared Robolectric helpers for the game-screen tests. start builds MainActivity, initialises
 * AdManager on it and the ads library from CONFIG, then drains the main looper so queued setup
 * work has run. The other helpers move the main looper's clock, count shown dialogs and click
 * views found by Ads.find. They idle after each click so its follow-up work is done before the
 * test checks anything.
 */
package com.ss.fire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.fire.unitybridge.MainActivity;
import com.ss.fire.ad.AdManager;
import com.ss.lib_ads.Ads;
import com.ss.lib_ads.AdsManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Test support: the game screen up with ads initialised from an inline config (the shipped one is
 * encrypted), and the user's taps on the vivo ad stand-in's views.
 */
public final class GameScreen {
    /**
     * One platform with one ad item per position; AdManagerTest derives a variant by replacing the
     * reward position's text.
     */
    public static final String CONFIG = "[{\"platform\":\"vivo\",\"appId\":\"m1\",\"appKey\":\"k1\",\"adItems\":["
            + "{\"position\":\"banner\",\"adId\":\"b1\"},{\"position\":\"interaction\",\"adId\":\"i1\"},"
            + "{\"position\":\"video\",\"adId\":\"v1\"},{\"position\":\"reward\",\"adId\":\"r1\"},"
            + "{\"position\":\"native\",\"adId\":\"n1\"},{\"position\":\"splash\",\"adId\":\"s1\"}]}]";

    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        AdManager.Init(screen.get());
        AdsManager.GetInstance().init(RuntimeEnvironment.getApplication(), CONFIG, null);
        idle();
        return screen;
    }

    public static void idle() {
        // Runs every task queued on the main looper now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long seconds) {
        // Moves the main looper's clock forward by seconds and runs each task that falls due in
        // that span, which is how cooldowns and repeated ticks elapse in the tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the first view described as what ("ad", "close") under root; false if there is none. */
    public static boolean tap(View root, String what) {
        View found = Ads.find(root, what);
        if (found == null) {
            return false;
        }
        found.performClick();
        idle();
        return true;
    }

    /** Taps what in the latest dialog (an interstitial or a reward video). */
    public static void tap(String what) {
        // The boolean from the tap is dropped, so a missing view passes silently here.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), what);
    }

    public static int dialogs() {
        // Robolectric keeps dismissed dialogs in this list too, so the count only grows and tests
        // compare it with an earlier value.
        return ShadowDialog.getShownDialogs().size();
    }

    /** Closes every ad dialog still showing. */
    public static void closeAll() {
        // Walks a copy of the list, so the taps cannot change it mid-loop; dismissed dialogs are
        // still listed, hence the isShowing check.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                tap(dialog.getWindow().getDecorView(), "close");
            }
        }
    }
}
