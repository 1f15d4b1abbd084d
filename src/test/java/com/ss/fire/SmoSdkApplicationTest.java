/*
 * Checks the application class named in the manifest. Before privacy consent is stored, it only
 * pre-initialises UMConfigure and keeps retrying the ad init. After consent, the ad init runs
 * exactly once. A LockScreenReceiver registered for screen-on is the sign that the ad init ran,
 * and their count tells how many times.
 */
package com.ss.fire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;


import com.ss.fire.utils.SPUtils;
import com.ss.fire.utils.Utils;
import com.ss.lib_ads.receiver.LockScreenReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmoSdkApplicationTest {

    /**
     * True if any message logged under tag starts with start; the trailing space in "init " keeps
     * it apart from "preInit".
     */
    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts LockScreenReceiver instances that would receive screen-on; the test reads this as the
     * number of completed ad inits.
     */
    private static int lockScreenReceivers() {
        int n = 0;
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON))) {
            if (receiver instanceof LockScreenReceiver) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void startsFromTheManifestAndInitsAdsOnceConsentIsStored() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SmoSdkApplication);
        assertEquals("vivo", Utils.getChannelId());
        // Before consent UMeng is only pre-initialised and the ad init keeps waiting.
        assertTrue(logged("UMConfigure", "preInit"));
        assertFalse(logged("UMConfigure", "init "));
        // Three seconds of retries without consent register nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, lockScreenReceivers());

        // Once the flag is stored, a retry within the next two seconds runs the init.
        SPUtils.getinstance().putBooleanCommit("isAgreePrivacy", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, lockScreenReceivers());
        // The retry stopped: no second init registers another receiver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, lockScreenReceivers());
    }
}
