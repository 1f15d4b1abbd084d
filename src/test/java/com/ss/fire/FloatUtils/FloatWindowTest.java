/*
 * Robolectric tests for the floating menu window that the game screen adds when it is created.
 * They find the window through Robolectric's window manager and drive its button, menu and touch
 * handling. They check which pages it opens for each app channel and where a drag leaves it. The
 * drag test sleeps in real time, because FloatView tells a tap from a drag by the wall clock.
 */
package com.ss.fire.FloatUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ess.game.R;
import com.fire.unitybridge.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    /** The game screen creates the float window itself. */
    private static MainActivity game() {
        // setup() runs the activity through create, start and resume, so the float window already
        // exists on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Only FloatViews whose context is this activity are kept, so windows left by another activity
     * are not counted.
     */
    private static List<FloatView> floatViews(Activity activity) {
        List<FloatView> found = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (v instanceof FloatView && v.getContext() == activity) found.add((FloatView) v);
        }
        return found;
    }

    /**
     * Clicks button and takes the next intent the activity started: it must be a view action whose
     * data is exactly the text of the url string resource.
     */
    private static void assertOpensPage(Activity activity, View menu, int button, int url) {
        menu.findViewById(button).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(url), page.getDataString());
    }

    /**
     * A single-pointer event at x 10 and the given y; down and event times are left at 0, because
     * FloatView's tap timing does not use them.
     */
    private static void touch(FloatView view, int action, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void gameScreenShowsOneMenuThatTogglesAndOpensThePagesUntilItCloses() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        FloatWindow.createWindow(activity); // a second call for the same activity adds nothing
        assertEquals(1, floatViews(activity).size());
        FloatView view = floatViews(activity).get(0);
        View button = view.findViewById(R.id.fw_float_btn);
        View menu = view.findViewById(R.id.fw_menuview);
        // Two rounds show the toggle keeps working after the first open and close, not only once.
        for (int i = 0; i < 2; i++) {
            button.performClick();
            assertTrue(menu.isShown());
            button.performClick();
            assertFalse(menu.isShown());
        }

        // Channel vivo: the user agreement is offered, more games are not.
        assertEquals(View.VISIBLE, view.findViewById(R.id.fw_agreement_btn).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.fw_more_btn).getVisibility());
        button.performClick();
        // Opening a page hides the menu, so the button is clicked again before the second page.
        assertOpensPage(activity, view, R.id.fw_proxy_btn, R.string.privacy_policy_url);
        assertFalse(menu.isShown());
        button.performClick();
        assertOpensPage(activity, view, R.id.fw_agreement_btn, R.string.user_agreement_url);

        // Destroying the screen must also take its float view off the window manager.
        screen.destroy();
        assertTrue(floatViews(activity).isEmpty());
    }

    @Test
    public void unknownChannelShowsNeitherAgreementNorMoreGames() {
        Application app = RuntimeEnvironment.getApplication();
        // The channel is changed in the manifest meta-data before game() builds the activity, so
        // the float window reads the new value when it is created.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("APP_CHANNEL", "other");
        FloatView view = floatViews(game()).get(0);
        assertEquals(View.GONE, view.findViewById(R.id.fw_agreement_btn).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.fw_more_btn).getVisibility());
    }

    @Test
    public void dragMovesTheWindowAndReleasePastTheEdgeClampsIt() throws InterruptedException {
        FloatView view = floatViews(game()).get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        // Robolectric's screen is 320x470 px, so the scale is 320/1080: the window starts at
        // -100 * scale = -29 from the vertical centre and is kept within 470/2 - 45 * scale = 222.
        assertEquals(-29, params.y);
        // A down at y 300 and a move to 400 shift the window by the 100 px difference: -29 + 100 =
        // 71. A move to 1300 gives 971, far past the bound, because nothing clamps during the
        // drag.
        touch(view, MotionEvent.ACTION_DOWN, 300);
        touch(view, MotionEvent.ACTION_MOVE, 400);
        assertEquals(71, params.y);
        touch(view, MotionEvent.ACTION_MOVE, 1300);
        assertEquals(971, params.y);
        // A release within 500 ms of the down is a tap; this one ends a drag. FloatView reads
        // System.currentTimeMillis, which is the real clock here (idleFor does not move it).
        Thread.sleep(600);
        // The release ends the drag, and only then is y clamped to the 222 limit computed above.
        touch(view, MotionEvent.ACTION_UP, 1300);
        assertEquals(222, params.y);
    }
}
