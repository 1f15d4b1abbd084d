/*
 * Checks that VivoHelper keeps retrying a login cancelled for lack of consent, silently, and logs
 * in once setAgree is called. The static log, CALLBACK and waitForLogin are shared with
 * VivoHelperNoRetryTest.
 */
package com.ss.gamesdk.vivo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoHelperTest {
    static final List<String> logins = new ArrayList<>();
    static final VivoHelper.ResultCallback CALLBACK = new VivoHelper.ResultCallback() {
        public void onLoginSuccess(String uid) { logins.add("ok"); }
        public void onLoginFail(int code, String msg) { logins.add("fail"); }
    };

    /** Lets VivoHelper's Timer fire and the account stand-in answer, until logged in or ms. */
    static void waitForLogin(long ms) throws InterruptedException {
        // Ends as soon as a login succeeds, so ms is only an upper bound. Thread.sleep lets real
        // time pass for the Timer, whose thread the looper idle does not drive. The idle then runs
        // any callbacks posted to the main thread.
        for (long end = System.currentTimeMillis() + ms; !VivoHelper.isIsLogin() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // One test: the stand-in's consent is static, so the cancelled logins must come first.
    @Test
    public void loginBeforeConsentIsCancelledAndTriedAgainUntilTheUserAgrees() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoHelper.doLogin(activity, 100, CALLBACK);
        waitForLogin(1000); // several tries, each cancelled
        assertFalse(VivoHelper.isIsLogin());
        // Cancelled attempts reach neither callback method, unlike the no-retry path, where the
        // cancel reports a failure.
        assertTrue(logins.isEmpty());

        VivoHelper.setAgree(activity);
        waitForLogin(5000);
        assertTrue(VivoHelper.isIsLogin());
        assertEquals(asList("ok"), logins);
    }
}
