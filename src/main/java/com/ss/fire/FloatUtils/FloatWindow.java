/*
 * Adds one floating button window per activity through the activity's window manager and removes
 * it again in removeWindow. A map of added views keeps a second createWindow call for the same
 * activity from adding another. Drags reported by the view move its own window with
 * updateViewLayout.
 */
package com.ss.fire.FloatUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import com.ss.fire.utils.Utils;
import com.ss.fire.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {

    /**
     * Overwritten by each createWindow, so these describe only the most recently added window.
     */
    public static WindowManager.LayoutParams params;
    public static ViewManager mWindowManager;

    /**
     * 避免add多个
     * Each activity's float view, kept until removeWindow.
     */
    private static Map<Activity, View> addedMap = new HashMap<>();

    /**
     * 创建按钮
     */
    public static void createWindow(final Activity activity) {
        Utils.i("FloatWindow-createWindow():" + activity.getClass().getName());
        if (addedMap.containsKey(activity)) {
            Utils.i("add arleady");
            return;
        }

        // Called before FloatView is built, whose constructor already uses scaleViewSize.
        ViewUtils.initScreenScale(activity);
        final FloatView floatView = new FloatView(activity);
        floatView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        ViewUtils.relayoutViewHierarchy(floatView);
        // 设置触摸回调
        floatView.setTouchCallback(new FloatView.TouchCallback() {
            // Moves this view's own window: the static params and mWindowManager belong to the
            // latest window, which may be another activity's.
            @Override
            public void onTouch(int x, int y) {
                // These are the params passed to addView, so this callback only works once the
                // view has been added.
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) floatView.getLayoutParams();
                lp.x = x;
                lp.y = y;
                activity.getWindowManager().updateViewLayout(floatView, lp);
            }
        });
        params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Left and vertical-centre gravity make x count from the left edge and y from the screen
        // centre, matching the clamp in FloatView.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        params.y = -ViewUtils.scaleViewSize(100);

        // Not-focusable and not-touch-modal let key input and touches outside the button reach the
        // activity beneath.
        params.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        params.format = PixelFormat.RGBA_8888;

        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Utils.i("FloatWindow.addView(floatView, params)");

        mWindowManager.addView(floatView, params);

        Utils.i("FloatWindow.addView(floatView, params), ok.");

        // Recorded only after addView returns, so if adding throws, the activity is not marked and
        // a later call can try again.
        if (!addedMap.containsKey(activity)) {
            addedMap.put(activity, floatView);
        }
    }

    /**
     * Removes the activity's float window and forgets the activity; called when it is destroyed.
     */
    public static void removeWindow(Activity activity) {
        // remove returns null for an activity never added, and then nothing happens.
        View floatView = addedMap.remove(activity);
        if (floatView != null) {
            activity.getWindowManager().removeViewImmediate(floatView);
        }
    }
}
