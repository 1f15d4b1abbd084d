/*
 * Checks StoreInfo's stored ad-free flag and its two permission-request rules. The ad-free flag is
 * written to shared preferences and must stop the splash, banner and automatic ads that GameScreen
 * drives. Requests are allowed only on every fourth refusal count. A saved refusal time blocks new
 * requests for 30 minutes. Time moves only through GameScreen.idleFor, which advances
 * Robolectric's clock.
 */
package com.ss.fire.utils;

import static com.ss.fire.GameScreen.dialogs;
import static com.ss.fire.GameScreen.idleFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.fire.unitybridge.MainActivity;
import com.ss.fire.AutoTask;
import com.ss.fire.GameScreen;
import com.ss.fire.ad.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The refusal time rule reads System.currentTimeMillis(), which follows Robolectric's clock
// (idleFor) only in instrumented classes.
@Config(instrumentedPackages = "com.ss.fire.utils")
public class StoreInfoTest {

    @Test
    public void adFreeKeyStopsTheSplashAndTheAutomaticAds() {
        // The assertion reads back the raw stored string, so any change to how the flag is encoded
        // breaks it.
        StoreInfo.SetAdEnable();
        // md5("com.ess.game" + "NO_AD_TRUE")
        assertEquals("c668a1811156b71e8b04d099845513df", RuntimeEnvironment.getApplication()
                .getSharedPreferences("6693eb36db0ca6701a216bd2839cd0a7", 0).getString("V_NO_AD", null));
        assertFalse(StoreInfo.IsAdEnable());

        MainActivity screen = GameScreen.start().get();
        int[] loaded = {0};
        AutoTask.setUnityAdListener(() -> loaded[0]++);
        AdManager.ShowSplash();
        // Gives any delayed splash or automatic-ad work time to run, so the empty results below
        // show it was suppressed rather than merely not yet due.
        idleFor(61);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, loaded[0]); // no banner
        assertEquals(0, dialogs()); // no automatic ad
    }

    @Test
    public void everyFourthRefusalMayAskAgain() {
        boolean[] may = new boolean[9];
        for (int i = 0; i < may.length; i++) {
            may[i] = StoreInfo.isCanRequestPermission();
            // setRefusePermissionCount returns the count as it was before this refusal: 0 on the
            // first round, 1 on the second. So the allowed rounds 0, 4 and 8 are those where that
            // count is a multiple of 4.
            assertEquals(i, StoreInfo.setRefusePermissionCount());
        }
        assertArrayEquals(new boolean[] {true, false, false, false, true, false, false, false, true}, may);
    }

    @Test
    public void noNewRequestWithin30MinOfARefusal() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // Robolectric's starts at 0
        assertTrue(StoreInfo.isCanRequestPermissionForTime());
        StoreInfo.savePermissionRefuseTime();
        // 29 minutes after the refusal is still inside the window; the next 2 minutes bring it to
        // 31, past it.
        idleFor(29 * 60);
        assertFalse(StoreInfo.isCanRequestPermissionForTime());
        idleFor(2 * 60);
        assertTrue(StoreInfo.isCanRequestPermissionForTime());
    }
}
