/*
 * Runs timed ad tasks on a one-second tick that only counts while the main activity is in the
 * foreground and ads are enabled. Tasks live in a map keyed by name; each tick fires the tasks
 * whose next_time has been reached, reschedules them and removes finished ones. StartTask must run
 * first, because it stores the activity that every ad call uses. The banner callback records when
 * the banner is showing and when it was closed, and the banner task reads that state to wait three
 * minutes after a close before showing it again.
 */
package com.ss.fire;

import android.app.Activity;
import android.os.Handler;

import com.google.unity.ads.UnityAdListener;
import com.ss.fire.utils.ControlHelper;
import com.ss.fire.utils.StoreInfo;
import com.ss.fire.utils.Utils;
import com.ss.lib_ads.AdsManager;
import com.ss.lib_ads.IBannerCallBack;
import com.ss.lib_ads.enums.SizeType;
import com.ss.lib_ads.utils.ADLog;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AutoTask {

    public static final String TASK_AUTO_PLAY_AD = "apad";
    public static final String TASK_AUTO_SHOW_BANNER = "asb";
    public static final String TASK_AUTO_PLAY_VIDEO = "apv";
    public static final String TASK_AUTO_PLAY_REWARD_VIDEO = "aprv";
    public static final String TASK_AUTO_APP_INSTALL = "aains";
    public static final String TASK_AUTO_ADD_PAY_BTN = "aapb";

    /**
     * Set by StartTask and passed to every ad call; it stays null until StartTask runs.
     */
    private static Activity mActivity;
    private static Handler mHandler = new Handler();
    /**
     * Keyed by taskName, so adding a task under an existing name replaces the old one; every
     * access is synchronized on the map.
     */
    private static HashMap<String, TaskInfo> mTaskList = new HashMap<String, TaskInfo>();

    public static class TaskInfo {

        public String taskName;
        public long interval; //触发时间间隔，单位毫秒
        /**
         * AddTask sets this to interval when it is 0; otherwise the cap below would force interval
         * to 0 and the task would fire on every tick.
         */
        public long max_interval; //最大触发时间间隔，用于间隔递增的任务
        public long delta;  //递增步长
        public int repeat;  //重复次数，-1为无限
        /**
         * Measured on the mTotalTime clock, not wall-clock time.
         */
        public long next_time;
    }

    /**
     * Advances 1000 per tick only while the foreground and ad checks pass, so the tasks' timing
     * pauses while the app is in the background.
     */
    static long mTotalTime = 0;     //任务已执行总时长，单位毫秒
    static long mPlayCount = 1;     //第mPlayCount次播放
    static long deputyCount = 0;

    private static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // When either check fails, no time is counted and no task fires, but the tick is still
            // rescheduled below.
            if (Utils.IsMainActivityInForeground() && StoreInfo.IsAdEnable()) {
                mTotalTime += 1000;
                long curTime = mTotalTime;
                synchronized (mTaskList) {
                    Iterator<Map.Entry<String, TaskInfo>> it = mTaskList.entrySet().iterator();
                    while (it.hasNext()) {
                        boolean bDelete = false;
                        Map.Entry<String, TaskInfo> entry = it.next();
                        TaskInfo task = entry.getValue();
                        if (curTime >= task.next_time) {
                            //时机到
                            switch (task.taskName) {
                                case TASK_AUTO_SHOW_BANNER://自动展示banner
                                    if (!mBannerShowed) {
                                        long curRealTime = new Date().getTime();
                                        // Uses real clock time, so a closed banner stays hidden
                                        // for at least three minutes even if the tick clock is
                                        // paused. A value of 0 means never closed, or reset by
                                        // OnShow.
                                        if (mBannerCloseTime == 0 || (curRealTime - mBannerCloseTime) >= 3 * 60 * 1000) {
                                            AdsManager.GetInstance().showBanner("banner", mActivity, null, 100, -1, mBannerCallBack);
                                        }
                                    }
                                    break;
                                case TASK_AUTO_PLAY_AD://自动展示广告
                                    ControlHelper.TNAutoAdItem autoAdItem = ControlHelper.getInstance().getAutoShowAdConfig();
                                    //重置时间间隔
                                    task.interval = autoAdItem.cd * 1000;
                                    task.max_interval = autoAdItem.cd * 1000;
                                    ADLog.i("TASK_AUTO_PLAY_AD interval=" + task.interval);
                                    if (null == autoAdItem.ads) {
                                        ADLog.i("config error");
                                        break;
                                    }
                                    //正在播放广告时不展示
                                    if (!AdsManager.GetInstance().IsRewardVideoPlaying() && !AdsManager.GetInstance().IsInteractionVideoPlaying("")) {
                                        int n = Utils.getRandomNum(1, 10000);
                                        // This works out to prob * 100. For example, prob 30 gives
                                        // 3000, so a draw of 3000 or more shows ads[0], and a
                                        // lower draw shows ads[1]. The ads list needs at least two
                                        // entries.
                                        int nProbability = autoAdItem.prob * 10000 / 100;
                                        if (n >= nProbability) {
                                            ADLog.i("auto ShowAd n=" + n + ">=" + nProbability + ",type0=" + autoAdItem.ads.get(0));
                                            ShowAd(autoAdItem.ads.get(0));
                                        } else {
                                            ADLog.i("auto ShowAd n=" + n + "<" + nProbability + ",type1=" + autoAdItem.ads.get(1));
                                            ShowAd(autoAdItem.ads.get(1));
                                        }
                                    }
                                    break;
                                case TASK_AUTO_APP_INSTALL:
                                    if (StartOpenAppInstall()) {
                                        bDelete = true;
                                    }
                                    break;
                                case TASK_AUTO_PLAY_REWARD_VIDEO:    //激励视频
                                    break;
                                case TASK_AUTO_PLAY_VIDEO:    //插屏视频
                                    break;
                                case TASK_AUTO_ADD_PAY_BTN:    //添加充值按钮
                                    break;
                                default:
                                    break;
                            }
                            //重新计算下次时机
                            task.interval += task.delta;
                            if (task.interval > task.max_interval) {
                                task.interval = task.max_interval;
                            }
                            task.next_time = curTime + task.interval;
                            if (task.repeat != -1) {
                                task.repeat = task.repeat - 1;
                            }
                        }
                        // This check sits outside the firing branch, so a task added with repeat 0
                        // is removed on the next tick without ever running.
                        if (task.repeat == 0 || bDelete) {
                            it.remove();
                        }
                    }
                }
            }

            // Reposting from inside run keeps the tick going until StopTask removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    static long mBannerCloseTime = 0; //banner关闭时间
    static boolean mBannerShowed = false; //是否正在显示banner
    /**
     * OnShow clears the close time and notifies the Unity listener if one is set. A close or a
     * failure clears mBannerShowed, which lets the banner task try again.
     */
    static IBannerCallBack mBannerCallBack = new IBannerCallBack() {
        @Override
        public void OnShow(double ecpm) {
            mBannerShowed = true;
            mBannerCloseTime = 0;
            if (null != sUnityAdListener) {
                ADLog.d("autotask onAdLoaded");
                sUnityAdListener.onAdLoaded();
            }
        }

        @Override
        public void OnClick() {
        }

        @Override
        public void OnShowFailed(String msg) {
            mBannerShowed = false;
        }

        @Override
        public void OnClose(String msg) {
            mBannerCloseTime = new Date().getTime();
            mBannerShowed = false;
        }
    };

    public static boolean StartOpenAppInstall() {
        return false;
    }

    /**
     * Maps config type codes to ad formats: 1 interaction, 2 interaction video, 3 native, 4 reward
     * video. Any other code is ignored.
     */
    static void ShowAd(int type) {
        switch (type) {
            case 1:
                AdsManager.GetInstance().showInteractionAd("interaction", mActivity, 0, 0, null);
                break;
            case 2:
                AdsManager.GetInstance().showInteractionVideoAd(mActivity,0,0,null, false);
                break;
            case 4:
                AdsManager.GetInstance().showRewardVideo("reward",mActivity, null);
                break;
            case 3:
                // The existing native ad is closed before a new one is shown in the same slot.
                AdsManager.GetInstance().closeNativedAd("native");
                AdsManager.GetInstance().showNativeAd("native", mActivity, SizeType.Percent,null,0,40,true, null);
                break;
            default:
                break;
        }
    }

    public static void StartTask(Activity activity) {
        mActivity = activity;
        // The first tick runs one second after this call.
        mHandler.postDelayed(mRunnable, 1000);
    }

    public static void StopTask() {
        mHandler.removeCallbacks(mRunnable);
    }

    //添加任务
    public static void AddTask(TaskInfo task, long interval) {
        if (task.max_interval == 0) {
            task.max_interval = task.interval;
        }
        if (interval == 0) {
            task.next_time = mTotalTime;
        } else
            task.next_time = mTotalTime + interval;
        synchronized (mTaskList) {
            mTaskList.put(task.taskName, task);
        }
    }

    //删除任务
    public static void RemoveTask(String taskName) {
        synchronized (mTaskList) {
            mTaskList.remove(taskName);
        }
    }

    //重置任务时间间隔
    public static void ResetTaskCD(String taskName) {
        synchronized (mTaskList) {
            if (mTaskList.containsKey(taskName)) {
                ADLog.d("ResetTaskCD next_time1=" + mTaskList.get(taskName).next_time + ",curTime=" + mTotalTime);
                TaskInfo task = mTaskList.get(taskName);
                task.next_time = mTotalTime + task.interval;
                ADLog.d("ResetTaskCD next_time2=" + mTaskList.get(taskName).next_time + ",interval=" + task.interval);
            }
        }
    }

    static UnityAdListener sUnityAdListener;
    public static void setUnityAdListener(UnityAdListener listener) {
        ADLog.d("autotask setUnityAdListener");
        sUnityAdListener = listener;
    }
}
