/*
 * Checks small helpers from the app's utils and from the ads library on a fixed 320x480 dp hdpi
 * configuration. Resource lookups are checked by name, and size conversions and screen sizes are
 * checked against that density. Channel and permission helpers are read against the manifest.
 * Posting to the main thread is proved by whether the looper must run first, and logging and
 * toasts by switching the library's log flag.
 */
package com.ss.fire.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ess.game.R;
import com.ss.lib_ads.AdsManager;
import com.ss.lib_ads.utils.ADLog;
import com.ss.lib_ads.utils.AdToast;
import com.ss.lib_ads.utils.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * hdpi means density 1.5, so the screen is 480x720 px and the dp conversions below scale by 1.5.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-hdpi")
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appHelpersWorkOnThisApp() throws Exception {
        assertEquals(R.layout.float_game_view, UIManager.getLayout(app, "float_game_view"));
        assertEquals(R.id.fw_float_btn, UIManager.getID(app, "fw_float_btn"));
        assertEquals(R.drawable.ad_logo, UIManager.getDrawable(app, "ad_logo"));
        assertEquals(R.string.app_name, UIManager.getString(app, "app_name"));
        assertEquals(5, UIManager.dip2px(app, 3)); // 4.5 rounds up at density 1.5
        assertEquals(3, UIManager.px2dip(app, 4)); // 2.67 rounds up
        // The main process's name is the package name.
        assertEquals("com.ess.game", ProcessUtils.getProcessName(app));
        assertEquals("vivo", Utils.getChannelId(app));
        assertEquals("vivo", Utils.getMetaKey(app, "APP_CHANNEL"));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 and -1 are PackageManager's granted and denied values.
        assertEquals(0, Utils.CheckSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(-1, Utils.CheckSelfPermission(app, Manifest.permission.CAMERA));
        Set<Integer> drawn = new HashSet<>();
        // 300 draws make missing one of three values very unlikely; the set shows both ends of the
        // range are included.
        for (int i = 0; i < 300; i++) {
            drawn.add(Utils.getRandomNum(3, 5));
        }
        assertEquals(new HashSet<>(Arrays.asList(3, 4, 5)), drawn);

        // runOnUiThread runs inline on the main thread and posts from any other.
        List<String> ran = new ArrayList<>();
        Utils.runOnUiThread(() -> ran.add("inline"));
        // From the worker, the call posts to the main looper, which runs nothing until idled, so
        // only "inline" is present after join.
        Thread worker = new Thread(() -> Utils.runOnUiThread(
                () -> ran.add(Looper.myLooper() == Looper.getMainLooper() ? "posted" : "off main")));
        worker.start();
        worker.join(5000);
        assertEquals(Arrays.asList("inline"), ran);
        // Utils.Init is given an activity before showToast, and the toast also waits for the main
        // looper to run.
        Utils.Init(Robolectric.buildActivity(Activity.class).setup().get());
        Utils.showToast("hello");
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("inline", "posted"), ran);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsLibraryHelpersWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(480, DeviceInfo.getShortSide(activity));
        assertEquals(720, DeviceInfo.getLongSide(activity));
        assertEquals(480, DeviceInfo.getScreenWidth(activity));
        assertEquals(720, DeviceInfo.getScreenHeight(activity));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String uuid = DeviceInfo.getDeviceUuid(app);
        // The id survives a UUID.fromString round trip unchanged, so it is in canonical form; the
        // second call returns the same id.
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, DeviceInfo.getDeviceUuid(app));

        // Debug logs and notes show only while logging is on (AdToast needs init's application).
        AdsManager.GetInstance().init(app, "", null);
        AdsManager.GetInstance().SetLogEnable(false);
        ADLog.i("probe", "off");
        AdToast.show("off");
        AdsManager.GetInstance().SetLogEnable(true);
        ADLog.i("probe", "on");
        AdToast.show("on");
        // Only the calls made with logging on reach the log and the toast.
        assertEquals(1, ShadowLog.getLogsForTag("probe").size());
        assertEquals("on", ShadowLog.getLogsForTag("probe").get(0).msg);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownNameGivesZeroAndAnEmptyRangeGivesItsMin() {
        assertEquals(0, UIManager.getLayout(app, "no_such_layout"));
        assertEquals(0, UIManager.getID(app, "no_such_id"));
        // A name that exists as a string but not as a drawable still gives 0, so lookups are by
        // both type and name.
        assertEquals(0, UIManager.getDrawable(app, "app_name")); // a string, not a drawable
        // With min above max, the result is min.
        assertEquals(4, Utils.getRandomNum(4, 3));
    }
}
