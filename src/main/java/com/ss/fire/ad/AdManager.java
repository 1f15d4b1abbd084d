/*
 * Wraps the lib_ads AdsManager singleton to run splash, interstitial, interstitial video and
 * rewarded video ads. Each ad is requested through a static method, and its result comes back to a
 * listener object held in a static field. The listeners update shared static state: the started
 * flags, timestamps in seconds and a miss counter. The show methods read that state to throttle
 * new requests. The listeners also pass results to the single IADCallBack, tagged with the ad name
 * saved by the last accepted request. Init should run first, since it sets the context and the
 * screen size used for interstitial videos.
 */
package com.ss.fire.ad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ess.game.R;
import com.ss.fire.AutoTask;
import com.ss.fire.Interface.IADCallBack;
import com.ss.fire.utils.StoreInfo;
import com.ss.fire.utils.UMengEvent;
import com.ss.fire.utils.Utils;
import com.ss.lib_ads.AdsManager;
import com.ss.lib_ads.IInteractionCallBack;
import com.ss.lib_ads.IRewardVideoCallBack;
import com.ss.lib_ads.ISpashCallBack;

public class AdManager {
    private static Context mContext;
    private static IADCallBack mADCallBack = null;
    private static long nInterVideoCD = 40L;
    private static long nInterVideoLastTime = 0L;
    /**
     * Minimum gap in seconds between interstitial requests; ShowInteractionAd needs the gap to be
     * strictly larger.
     */
    private static long nInteractionCD = 30L;
    private static long nRewardVideoCD = 40L;
    private static long nInteractionLastTime = 0L;
    private static long nRewardVideoLastTime = 0L;
    private static long nNoAdCD = 30L;
    private static long nAppBootTime = 0L;


    /**
     * Counts interstitial-video requests made after an earlier one with no show or close in
     * between; OnAdShow and OnAdClose reset it to 0.
     */
    private static int nCurInterVideoShowFail = 0;
    private static int nInterVideoShowFailLimit = 2;
    /**
     * True from the first interstitial-video request until OnAdClose; while true, each new request
     * adds one to the miss count.
     */
    private static boolean bInterVideoShow = false;
    private static String InterVideoAdName = "";
    private static String RewardAdName = "";
    /**
     * Count refused show requests made while a video is running; see ShowRewardVideo.
     */
    static int mRewardFailCount = 0;
    static int mInterVideoFailCount = 0;

    public static void SetAdCallBack(IADCallBack callBack) {
        // Only one listener is kept, and a later call replaces it. Every forward checks for null,
        // so passing null stops all game notifications.
        mADCallBack = callBack;

    }

    private static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void Init(Context context) {
        mContext = context;
        nAppBootTime = getCurTime();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including system bars, and that size is used
        // for interstitial videos.
        wm.getDefaultDisplay().getRealMetrics(metrics);

        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        nCurInterVideoShowFail = 0;
    }

    public static long getCurTime() {
        // Whole seconds since the epoch, so every cooldown and timestamp here is in seconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * These stay 100 by 100 until Init replaces them with the real screen size.
     */
    private static int mWidth = 100;
    private static int mHeight = 100;

    public static void ShowSplash() {
        Utils.i("ShowSplash");
        // In this class only the splash path checks StoreInfo.IsAdEnable; its callbacks below only
        // log.
        if (!StoreInfo.IsAdEnable())
            return;
        AdsManager.GetInstance().showSplash("splash", Utils.getUnityActivity(), "", R.drawable.kaipinglogo, true, new ISpashCallBack() {
            @Override
            public void onAdSkip() {
                Utils.i("onAdSkip");
            }

            @Override
            public void onAdLoaded() {
                Utils.i("onAdLoaded");
            }

            @Override
            public void onNoAdError(boolean b, String s) {
                Utils.i("onNoAdError:" + s);
            }

            @Override
            public void onAdShow(double v) {
                Utils.i("onAdShow");
            }

            @Override
            public void onAdClick() {
                Utils.i("onAdClick");
            }

            @Override
            public void onAdDismiss() {
                Utils.i("onAdDismiss");
            }

            @Override
            public void onAdTick(long l) {
                Utils.i("onAdTick");
            }
        });
    }

    /**
     * Both video listeners set this on show and clear it on close, complete or error. A running
     * reward video therefore holds back interstitial videos and interstitials, and the reverse.
     */
    static private boolean mIsStartedVideo = false;
    static private boolean mIsStartedInteractionAD = false;

    /**
     * 插屏接口回调
     */
    static private IInteractionCallBack mInteractionAdCallBack = new IInteractionCallBack() {
        @Override
        public void onAdLoad() {
            Utils.i("插屏onAdLoad");
        }

        @Override
        public void onAdLoadError(String s) {
            Utils.i("插屏onAdLoadError:" + s);
            mIsStartedInteractionAD = false;
        }

        @Override
        public void OnAdShow(double v) {
            Utils.i("插屏OnAdShow");
            mIsStartedInteractionAD = true;
            // Restarts the cooldown from the actual show, on top of the request time that
            // ShowInteractionAd already set.
            nInteractionLastTime = getCurTime();
            // Showing an interstitial restarts the AutoTask auto-play cooldown.
            AutoTask.ResetTaskCD(AutoTask.TASK_AUTO_PLAY_AD);
            UMengEvent.InterAdPageShow();
        }

        @Override
        public void OnAdClose() {
            Utils.i("插屏OnAdClose");
            mIsStartedInteractionAD = false;

        }

        @Override
        public void OnAdClick() {
            Utils.i("插屏OnAdClick");
        }
    };

    public static void ShowInteractionAd() {
        // With the 30-second CD and a last time of 100, a call at 130 is refused because 30 > 30
        // fails, and a call at 131 goes through. The else belongs to the inner if, so calls held
        // back by a running ad or video log nothing.
        long curTime = getCurTime();
        //设置cd
        if (!mIsStartedInteractionAD && !mIsStartedVideo)
            if (curTime - nInteractionLastTime > nInteractionCD) {
                AdsManager.GetInstance().showInteractionAd("interaction", Utils.getUnityActivity(), 100, 100, mInteractionAdCallBack);
                // Set at request time because the started flag only turns on at show. This lets
                // the cooldown hold back a second call that comes before OnAdShow.
                nInteractionLastTime = getCurTime();
                Utils.i("ShowInteractionAd");
            } else
                Utils.i("ShowInteractionAd nInteractionLastTime=" + String.valueOf(nInteractionLastTime) + " curTime=" + String.valueOf(curTime));
    }

    static private IInteractionCallBack mInteractionVideoCallBack = new IInteractionCallBack() {
        @Override
        public void onAdLoad() {
            Utils.i("插屏视频onAdLoad");
        }

        @Override
        public void onAdLoadError(String s) {
            Utils.i("插屏视频onAdLoadError:" + s);
            if (mADCallBack != null) {
                // Reports failure under the name saved by the last accepted ShowInteractionVideoAd
                // call.
                mADCallBack.onOpenResult(false, InterVideoAdName);
            }
        }

        @Override
        public void OnAdShow(double v) {
            Utils.i("插屏视频OnAdShow");
            mIsStartedVideo = true;
            nInterVideoLastTime = getCurTime();
            nCurInterVideoShowFail = 0;
            UMengEvent.InterVideoAdPageShow();
            if (mADCallBack != null) {
                // For interstitial video, success is reported as soon as the ad shows, not when it
                // ends.
                mADCallBack.onOpenResult(true, InterVideoAdName);
            }
        }

        @Override
        public void OnAdClose() {
            Utils.i("插屏视频OnAdClose");
            // Clearing this makes the next request start its miss count afresh.
            bInterVideoShow = false;
            nCurInterVideoShowFail = 0;
            mIsStartedVideo = false;
            if (mADCallBack != null) {
                mADCallBack.onClose(InterVideoAdName);
            }
        }

        @Override
        public void OnAdClick() {
            Utils.i("插屏视频OnAdClick");
            if (mADCallBack != null) {
                mADCallBack.onClicked(InterVideoAdName);
            }
        }
    };

    public static void ShowRewardVideo(String adName) {
        // Captured before posting, so the saved request time is the time of the call, not of the
        // UI-thread run.
        final long curTime = getCurTime();
        // Trace while a video runs: the first call moves the count from 0 to 1 and the second from
        // 1 to 2, and both are refused. The third call sees 2, falls through and resets the count
        // to 0, so a request is sent even though the flag is still set.
        if (mIsStartedVideo && mRewardFailCount <= 1) {
            mRewardFailCount++;
            Utils.i("视频正在播放中.." + mRewardFailCount);
            return;
        }
        mRewardFailCount = 0;
        // Stored for the callbacks, which report this name. A call stopped above leaves the name
        // of the ad on screen.
        RewardAdName = adName;
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean bRet = AdsManager.GetInstance().showRewardVideo("reward", Utils.getUnityActivity(), mRewardVideoCallBack);
                Utils.i("ShowRewardVideo: " + String.valueOf(bRet));
                if (bRet) {
                    // The shown, complete, closed, load-error and error callbacks all hide this
                    // dialog again.
                    showLoadingDialog("播放完成可获得金币奖励");
                    nRewardVideoLastTime = curTime;
                } else
                    // No callback follows, so the notice is a toast that goes by itself.
                    Utils.showToast("暂时没有广告..");
            }
        });
    }

    /**
     * 激励视频接口回调
     */
    private static IRewardVideoCallBack mRewardVideoCallBack = new IRewardVideoCallBack() {
        @Override
        public void onAdLoad() {
            Utils.i("reward onAdLoad");
        }

        @Override
        public void onAdLoadError(String string) {
            Utils.i("reward onAdLoadError:" + string);
            hideLoadingDialog();
            mIsStartedVideo = false;
            // Reported like an interstitial video's load failure, so the game is not left waiting.
            if (mADCallBack != null) {
                mADCallBack.onOpenResult(false, RewardAdName);
            }
        }

        @Override
        public void onAdSkipped() {
            Utils.i("reward onAdSkipped");
        }

        @Override
        public void onAdShown(double v) {
            mIsStartedVideo = true;
            Utils.i("reward onAdShown");
            hideLoadingDialog();
            UMengEvent.RewardAdPageShow();
        }

        @Override
        public void onAdComplete() {
            // Clears the flag without telling the game; onAdClosed sends the close.
            mIsStartedVideo = false;
            Utils.i("reward onAdComplete");
            hideLoadingDialog();
        }

        @Override
        public void onAdClosed() {
            Utils.i("reward onAdClosed");
            hideLoadingDialog();
            mIsStartedVideo = false;
            if (mADCallBack != null) {
                mADCallBack.onClose(RewardAdName);
            }
        }

        @Override
        public void onAdClicked() {
            Utils.i("reward onAdClick");
            if (mADCallBack != null) {
                mADCallBack.onClicked(RewardAdName);
            }
        }

        @Override
        public void onError(String string) {
            Utils.i("reward onError:" + string);
            hideLoadingDialog();
            mIsStartedVideo = false;
            if (mADCallBack != null) {
                mADCallBack.onError(RewardAdName);
            }
        }

        @Override
        public void onAdReward() {
            Utils.i("reward onAdReward");
            if (mADCallBack != null) {
                // For rewarded video, the true open result is sent only here, so it marks an
                // earned reward rather than a mere show.
                mADCallBack.onOpenResult(true, RewardAdName);
            }
            // An earned reward restarts the AutoTask auto-play cooldown, just as an interstitial
            // show does.
            AutoTask.ResetTaskCD(AutoTask.TASK_AUTO_PLAY_AD);
        }
    };

    public static void ShowInteractionVideoAd(String adName) {
        Utils.i("ShowInteractionVideoAd");
        // Same limit of two refusals as ShowRewardVideo, with its own counter.
        if (mIsStartedVideo && mInterVideoFailCount <= 1) {
            mInterVideoFailCount++;
            Utils.i("视频正在播放中.." + mInterVideoFailCount);
            return;
        }
        // The name is saved only after the check, so a refused call leaves the running ad's name
        // in place.
        InterVideoAdName = adName;
        mInterVideoFailCount = 0;
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean bShow = false;
                if (bInterVideoShow) //只有前面显示过, 才MISS +1
                {
                    nCurInterVideoShowFail++;
                }
                // Trace: the first request finds bInterVideoShow false, so the count stays 0 and
                // false is passed as the last argument. With no show or close in between, the
                // second request makes the count 1, still passing false. The third makes it 2 and
                // passes true, then drops it back to 1. Every later unanswered request then
                // reaches 2 again and passes true.
                if (nCurInterVideoShowFail >= nInterVideoShowFailLimit) {
                    bShow = true;
                }
                AdsManager.GetInstance().showInteractionVideoAd(Utils.getUnityActivity(), mWidth, mHeight, mInteractionVideoCallBack, bShow);
                bInterVideoShow = true;
                if (bShow) {
                    nCurInterVideoShowFail = 1;
                }

            }
        });
    }

    //提前加载
    public static void LoadInteractionVideoAd() {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                {
                    // Preloads with the current mWidth and mHeight, so a call before Init uses 100
                    // by 100.
                    AdsManager.GetInstance().preloadInteractionVideoAd("video", Utils.getUnityActivity(), mWidth, mHeight);
                }

            }
        });
    }

    private static ProgressDialog mProgressDialog = null;

    public static void showLoadingDialog(String msg) {
        // Created once, on the Unity activity current at first use, then reused for later
        // messages.
        if (mProgressDialog == null) {//loading样式
            mProgressDialog = new ProgressDialog(Utils.getUnityActivity());//progress样式
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        //设置提示信息
        mProgressDialog.setMessage(msg);
        //设置ProgressDialog 是否可以按退回按键取消
        mProgressDialog.setCancelable(true);
        //显示
        mProgressDialog.show();
    }

    public static void hideLoadingDialog() {
        // Does nothing if no dialog was ever created, so every reward callback can call it without
        // a check.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
