/*
 * Sets up the game screen. After an empty content view it initializes Utils with this activity,
 * starts AutoTask's tick, queues the banner and auto-ad tasks, and adds the float window.
 * onDestroy undoes the tick and the window. ShowSplash passes straight to AdManager.
 */
package com.fire.unitybridge;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ss.fire.AutoTask;
import com.ss.fire.FloatUtils.FloatWindow;
import com.ss.fire.ad.AdManager;
import com.ss.fire.utils.ControlHelper;
import com.ss.fire.utils.Utils;

/**
 * The game screen. The Unity engine's player view is not rebuilt here: the engine is not part of
 * this project, so the screen is a plain empty FrameLayout. What is kept is the Java side the
 * game runs on: the helper set-up, the automatic banner and ad tasks, and the float button.
 */
public class MainActivity extends Activity {

    /**
     * Interval of the automatic banner task, in ms.
     */
    private static final long BANNER_TASK_INTERVAL = 30000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));

        Utils.Init(this);
        AutoTask.StartTask(this);

        // The banner is due on the first tick, then every 30 s.
        AutoTask.TaskInfo bannerTask = new AutoTask.TaskInfo();
        bannerTask.taskName = AutoTask.TASK_AUTO_SHOW_BANNER;
        bannerTask.interval = BANNER_TASK_INTERVAL;
        bannerTask.repeat = -1;
        // The second argument is the first delay in ms: 0 here, and adInterval for the ad task
        // below.
        AutoTask.AddTask(bannerTask, 0);

        // The automatic ad first runs one full cd after start, then every cd seconds.
        long adInterval = ControlHelper.getInstance().getAutoShowAdConfig().cd * 1000L;
        AutoTask.TaskInfo adTask = new AutoTask.TaskInfo();
        adTask.taskName = AutoTask.TASK_AUTO_PLAY_AD;
        adTask.interval = adInterval;
        adTask.repeat = -1;
        AutoTask.AddTask(adTask, adInterval);

        FloatWindow.createWindow(this);
    }

    @Override
    protected void onDestroy() {
        // The next game screen starts its own tick and its own float window.
        AutoTask.StopTask();
        FloatWindow.removeWindow(this);
        super.onDestroy();
    }

    public static void ShowSplash() {
        AdManager.ShowSplash();
    }
}
