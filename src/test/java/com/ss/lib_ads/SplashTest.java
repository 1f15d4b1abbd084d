/*
 * Tests the splash flow. showSplash starts SplashActivity when a skip button is wanted and
 * SplashActivityL when it is not. open builds that screen from the started intent and drives its
 * lifecycle. Checks cover the callback order for a click and a skip, and the start of the target
 * activity after dismissal. They also cover each way the screen closes: its 5 s countdown, a load
 * error, skip, a return from the background, and the 10 s cap when the screen never resumes.
 */
package com.ss.lib_ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fire.unitybridge.MainActivity;
import com.ss.lib_ads.api.SplashActivity;
import com.ss.lib_ads.api.SplashActivityL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final AdsManager m = AdsManager.GetInstance();
    private final Ads a = new Ads();
    private Activity act;

    /** showSplash as a caller does, then the screen it starts, built from its intent. */
    private ActivityController<? extends Activity> open(String position, boolean showBtn, String target) {
        // Init runs once per test, and later opens reuse the same activity; clearing the log keeps
        // each check to one splash.
        if (act == null) act = a.start();
        a.calls.clear();
        // An empty target means no activity is started after dismissal.
        m.showSplash(position, act, target, 0, showBtn, a.rec(ISpashCallBack.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> screen = showBtn ? SplashActivity.class : SplashActivityL.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent);
    }

    @Test
    public void splashShowsIsClickedAndSkippedThenOpensTheTarget() {
        for (boolean showBtn : new boolean[]{true, false}) {
            Activity s = open("splash", showBtn, MainActivity.class.getName()).setup().get();
            Ads.idle(0);
            Ads.click(s.getWindow().getDecorView(), "ad");
            Ads.click(s.getWindow().getDecorView(), "skip");
            assertTrue(s.isFinishing());
            // Runs past the screen's timers, so the target is started after the dismiss.
            Ads.idle(10000);
            assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdClick", "onAdSkip", "onAdDismiss"), a.calls);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void bothScreensCloseOnTimeOverFailureSkipReturnFromBackgroundAndTheCap() {
        for (boolean showBtn : new boolean[]{true, false}) {
            Activity s = open("splash", showBtn, "").setup().get();
            // 4.9 s, then 0.2 s more: the screen closes between 4.9 and 5.1 s after showing.
            Ads.idle(4900);
            assertFalse(s.isFinishing());
            Ads.idle(200);
            assertTrue(s.isFinishing());
            assertEquals(Arrays.asList("onAdLoaded", "onAdShow", "onAdDismiss"), a.calls);

            s = open("noid", showBtn, "").setup().get();
            Ads.idle(0);
            assertTrue(s.isFinishing());
            // With an empty adId, onNoAdError then onAdDismiss follow, without onAdLoaded or
            // onAdShow.
            assertEquals(Arrays.asList("onNoAdError:VivoAdError{code=2, msg='position id is empty'}",
                    "onAdDismiss"), a.calls);

            s = open("splash", showBtn, "").setup().get();
            Ads.idle(0);
            Ads.click(s.getWindow().getDecorView(), "skip");
            assertTrue(s.isFinishing());
            assertEquals(1, a.count("onAdSkip"));

            ActivityController<? extends Activity> c = open("splash", showBtn, "").setup();
            Ads.idle(0);
            // Pausing then resuming the shown screen counts as a return from the background, which
            // closes it with one dismiss.
            c.pause().resume();
            assertTrue(c.get().isFinishing());
            assertEquals(1, a.count("onAdDismiss"));

            // Never on screen, the ad neither shows nor counts down: only the 10 s cap closes it.
            s = open("splash", showBtn, "").create().get();
            // Still open at 9.9 s and closed by 10.1 s.
            Ads.idle(9900);
            assertFalse(s.isFinishing());
            Ads.idle(200);
            assertTrue(s.isFinishing());
            assertEquals(Arrays.asList("onAdLoaded", "onAdDismiss"), a.calls);
        }
    }
}
