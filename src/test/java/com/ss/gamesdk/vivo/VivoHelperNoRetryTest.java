/*
 * Checks two paths of VivoHelper.doLogin. With ControlHelper's login flag off, a cancelled attempt
 * is not retried and ends as one failure callback. A login started on a finishing activity does
 * nothing. It shares VivoHelperTest's static callback, log and polling helper.
 */
package com.ss.gamesdk.vivo;

import static com.ss.gamesdk.vivo.VivoHelperTest.CALLBACK;
import static com.ss.gamesdk.vivo.VivoHelperTest.logins;
import static com.ss.gamesdk.vivo.VivoHelperTest.waitForLogin;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.ss.fire.utils.ControlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

// Its own class (own JVM): it needs the stand-in's consent not yet given.
@RunWith(RobolectricTestRunner.class)
public class VivoHelperNoRetryTest {

    @Test
    public void noRetryWithTheLoginFlagOffAndNoLoginOnAFinishingActivity() throws Exception {
        // ControlHelper has no setter for its login flag (on by default); reflection turns it off.
        Field flag = ControlHelper.class.getDeclaredField("mLoginFlag");
        flag.setAccessible(true);
        // The field is set on the getInstance object, so the login code sees the changed flag.
        flag.setBoolean(ControlHelper.getInstance(), false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoHelper.doLogin(activity, 100, CALLBACK);
        waitForLogin(1000); // cancelled
        VivoHelper.setAgree(activity);
        // Consent comes only after the first attempt was cancelled, so a success here could only
        // come from a retry.
        waitForLogin(500); // a retry would now log in
        assertFalse(VivoHelper.isIsLogin());
        assertEquals(asList("fail"), logins); // the cancel ends the login as failed

        activity.finish();
        // Once finish() has run, this second login produces no callback, so the log still holds
        // the single "fail".
        VivoHelper.doLogin(activity, 100, CALLBACK);
        waitForLogin(500);
        assertFalse(VivoHelper.isIsLogin());
        assertEquals(asList("fail"), logins); // nothing more
    }
}
