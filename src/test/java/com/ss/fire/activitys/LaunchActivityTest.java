/*
 * Tests the launch screen's path from the privacy dialog through login and the storage permission
 * request to the game screen. Tests press the privacy dialog's buttons and wait in real time for
 * the login. They feed permission results straight into onRequestPermissionsResult and click the
 * explanation dialog. Then they check stored consent, the UMConfigure log and the started intents.
 * controller is a field so the refusal test can pause and resume the same activity.
 */
package com.ss.fire.activitys;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ess.game.R;
import com.fire.unitybridge.MainActivity;
import com.ss.fire.utils.SPUtils;
import com.ss.fire.utils.StoreInfo;
import com.ss.fire.views.PermissionsDialog;
import com.ss.gamesdk.vivo.VivoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * The first request is compared with this array in order.
     */
    private static final String[] PERMS = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private ActivityController<LaunchActivity> controller;

    private LaunchActivity launch() {
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        return controller.get();
    }

    /** The vivo login answers after a Timer thread's delay, so the main looper is idled until it did. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, before the final assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * button is an AlertDialog button constant, BUTTON_POSITIVE to agree or BUTTON_NEGATIVE to
     * decline.
     */
    private static void clickPrivacy(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickPermissionsDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Whether it asks again or opens settings, the positive button must close the dialog.
        assertTrue(dialog instanceof PermissionsDialog && dialog.isShowing());
        dialog.findViewById(R.id.dlg_positive).performClick();
        assertFalse(dialog.isShowing());
    }

    private static boolean umengInitLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMConfigure")) {
            if (item.msg.startsWith("init ")) return true;
        }
        return false;
    }

    /**
     * The hand-off to the game: the launch screen finishes, the permission step is stored as done,
     * and the next started activity is MainActivity.
     */
    private static void assertOpensGame(LaunchActivity activity) {
        assertTrue(activity.isFinishing());
        assertTrue(StoreInfo.isPermissionCompleted(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void agreeLogsInAndOpensTheGame() throws Exception {
        // Both rights are granted before launch, so the flow has nothing to request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        LaunchActivity activity = launch();
        clickPrivacy(AlertDialog.BUTTON_POSITIVE);
        assertTrue(StoreInfo.isUserAgree());
        assertTrue(SPUtils.getinstance().getBoolean("isAgreePrivacy", false));
        assertTrue(umengInitLogged());

        waitFor(activity::isFinishing);
        assertTrue(VivoHelper.isIsLogin());
        // All rights were granted: nothing is asked.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertOpensGame(activity);
    }

    @Test
    public void declineEndsTheLaunchScreen() {
        LaunchActivity activity = launch();
        clickPrivacy(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertFalse(StoreInfo.isUserAgree());
        assertFalse(SPUtils.getinstance().getBoolean("isAgreePrivacy", false));
        assertFalse(umengInitLogged());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusalAsksAgainThenOpensSettingsAndOnReturnGoesOnWithoutAsking() throws Exception {
        // With consent already stored no privacy dialog is clicked; the permission request follows
        // the login, hence the wait.
        StoreInfo.userAgree(); // consent given on an earlier launch
        LaunchActivity activity = launch();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMS, first.requestedPermissions);

        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // With a rationale allowed, the refusal leads the dialog to request again, which shows as
        // a new request object.
        for (String p : PERMS) pm.setShouldShowRequestPermissionRationale(p, true);
        // Request code 100, and -1, PackageManager.PERMISSION_DENIED, for both permissions.
        activity.onRequestPermissionsResult(100, PERMS, new int[]{-1, -1});
        clickPermissionsDialog();
        PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, second);

        // Refused again with "don't ask again": the dialog opens the app's settings page.
        for (String p : PERMS) pm.setShouldShowRequestPermissionRationale(p, false);
        activity.onRequestPermissionsResult(100, PERMS, new int[]{-1, -1});
        clickPermissionsDialog();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page opened is the one for this app's own package.
        assertEquals("package:com.ess.game", settings.getDataString());
        assertFalse(activity.isFinishing());

        // Back from settings still refused: within 30 min of the refusal nothing is asked.
        controller.pause().resume();
        // The same request object as before shows that no new request was made on resume.
        assertSame(second, shadowOf(activity).getLastRequestedPermission());
        assertOpensGame(activity);
    }
}
