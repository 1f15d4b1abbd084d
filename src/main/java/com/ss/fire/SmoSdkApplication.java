/*
 * Application entry point that loads a native library and forwards onCreate and the base context
 * to it. It counts started activities to detect moves to the foreground and background. Ad
 * statistics, ad initialization and analytics are set up only in the main process. Ad
 * initialization waits until the stored privacy agreement is true. Until then, a handler retries
 * it with a delay that grows by 100 ms after each attempt.
 */
package com.ss.fire;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.fire.unitybridge.GameLoader;
import com.fire.unitybridge.MainActivity;
import com.ss.fire.utils.AdStatisticsHelper;
import com.ss.fire.utils.ProcessUtils;
import com.ss.fire.utils.SPUtils;
import com.ss.fire.utils.StoreInfo;
import com.ss.fire.utils.UMengEvent;
import com.ss.fire.utils.Utils;
import com.ss.lib_ads.AdInitCallback;
import com.ss.lib_ads.AdsManager;
import com.ss.lib_ads.IAdStatisticsCallback;
import com.ss.lib_ads.utils.ADLog;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class SmoSdkApplication extends Application {

    /**
     * Incremented on start and decremented on stop, with a floor of 0, so 0 means no activity is
     * visible.
     */
    private int nCount = 0; //activity计数
    /**
     * Set to the current time at creation and again each time the app goes to the background.
     */
    private static long nNotActiveTime = 0;
    private static SmoSdkApplication mInstance;
    private static Context mContext;
    private static Context mCbContext;

    private native void onCreate(Application gameApp, AssetManager assetManager);
    private native void attachBContext(Context context);
    private native void setConfig(String jsonConfig);

    static {
        // Loaded in the static initializer, so the native methods above can be bound before
        // onCreate or attachBaseContext calls them.
        System.loadLibrary("unity-core");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onCreate(this, this.getAssets());
        disableAPIDialog();
        mInstance = this;
        nNotActiveTime = Utils.getCurTime();

        // Registered before the process check, so activity tracking also runs in secondary
        // processes.
        initGlobeActivity();

        // Secondary processes stop here and skip the ad, statistics and analytics setup below.
        if (ProcessUtils.getProcessName(this).equals(getPackageName()) == false) {
            return;
        }

        AdsManager.GetInstance().setAdStatisticsCallback(new IAdStatisticsCallback() {
            @Override
            public void onAdLoadEvent(AdStatisInfo info) {
            }

            @Override
            public void onAdLoadFailEvent(AdStatisInfo info) {
            }

            @Override
            public void onAdClickEvent(AdStatisInfo info) {
            }

            @Override
            public void onAdShowEvent(AdStatisInfo info) {
            }

            @Override
            public void onAdRewardEvent(AdStatisInfo info) {
            }

            @Override
            public void onAdCloseEvent(AdStatisInfo info) {
            }
        });

        String channel = Utils.getChannelId(this);
        // Stored for the retry runnable, which passes it to InitAd; it is assigned before
        // StartAdTask posts that runnable.
        mChannel = channel;

        //初始化打点
        if (StoreInfo.isPermissionCompleted(getApplicationContext())) {
            AdStatisticsHelper.init(getApplicationContext());
        }

        StartAdTask();

        String uMengKey = Utils.getUMengKey();

        // Without user agreement, the analytics SDK only gets preInit. Full init and event setup
        // wait for a later agreement.
        if (StoreInfo.isUserAgree()) {
            Utils.i("app channel=" + channel +" umeng=" + uMengKey);
            UMConfigure.init(this, uMengKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setLogEnabled(false);
            UMengEvent.Init(this);
        } else {
            UMConfigure.preInit(this, uMengKey, channel);
        }
    }

    private static boolean bInitAd = false;

    /**
     * Rereads the privacy flag on each call; adCfg and channel are only logged. bInitAd is set
     * before init is called, so the retry loop stops even if initialization then fails, because
     * onInitFail only logs.
     */
    public static void InitAd(String adCfg, String channel) {

        boolean bAgree =  SPUtils.getinstance().getBoolean("isAgreePrivacy", false);
        ADLog.d("adCfg:" + adCfg + ",channel:" + channel + ", agree:" + bAgree);
        if (bAgree) {
            bInitAd = true;
            boolean bRet = AdsManager.GetInstance().init(getInstance(), null, new AdInitCallback() {
                @Override
                public void onInitSuccess() {
                    ADLog.d("vivo init success");
                }

                @Override
                public void onInitFail(String msg) {
                    ADLog.d("vivo init fail:" + msg);
                }
            });

            ADLog.d("InitAd1 adCfg:" + adCfg + ",channel:" + channel + ",ret=" + bRet);
        } else {
            ADLog.d("InitAd adCfg:" + adCfg + ",channel:" + channel + ", not agree");
        }
    }

    /**
     * Grows by 100 ms after each failed attempt. The first try comes after 500 ms and later ones
     * after 600, 700 ms and so on, with no upper limit.
     */
    private static long delayMill = 500;
    private static String mChannel = "";
    private static Handler mHandler = new Handler();
    // 未同意隐私协议前，逐步延长间隔重试初始化广告
    private static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            InitAd("", mChannel);
            if(!bInitAd)
            {
                delayMill += 100;
                mHandler.postDelayed(this, delayMill);
            }
        }
    };

    public static void StartAdTask()
    {
        mHandler.postDelayed(mRunnable, delayMill);
    }

    private void disableAPIDialog() {
        // On API 28 and above, reflection sets ActivityThread's mHiddenApiWarningShown field to
        // true, so the platform treats its hidden-API warning as already shown. Any reflection
        // failure is printed and ignored.
        if (Build.VERSION.SDK_INT < 28) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method curActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            curActivityThread.setAccessible(true);
            //获取主线程对象
            Object activityThread = curActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SmoSdkApplication getInstance() {
        return mInstance;
    }

    /**
     * Returns the base context captured in attachBaseContext; it is null before that call.
     */
    public static Context getContext() {
        return mContext;
    }

    static long lastPresentRealtime = 0;

    private void initGlobeActivity() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                String className = activity.getClass().getName();
                Utils.setCurrentActivity(className);
                Utils.i("onActivityStarted:" + nCount + " activity=" + activity.toString() + " className=" + className);
                // Checked before the increment, so only the first start after all activities have
                // stopped counts as a move to the foreground.
                if (nCount == 0) {
                    //从后台切到前台
                    Utils.i("切到前台");
                    // The splash is shown only when the returning activity is MainActivity and
                    // GameLoader.bShow is set.
                    if (className.equals(MainActivity.class.getName()) && GameLoader.bShow) {
                        MainActivity.ShowSplash();
                    }
                }
                nCount = nCount + 1;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                String className = activity.getClass().getName();
                Utils.setCurrentActivity(className);
                Utils.i("onActivityResumed:" + className + "," + MainActivity.class.getCanonicalName());
                // Matches on the canonical class name, ignoring case.
                if (className.equalsIgnoreCase(MainActivity.class.getCanonicalName())) {
                    Utils.onMainActivityResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Utils.i("onActivityPaused:" + activity);
                String className = activity.getClass().getSimpleName();
                // Matches on the simple name only, so an activity class named MainActivity in any
                // package triggers the pause hook.
                if (className.equalsIgnoreCase("MainActivity")) {
                    Utils.onMainActivityPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Utils.i("onActivityStopped:" + nCount + " activity=" + activity.toString());
                nCount = nCount - 1;
                if (nCount < 0)
                    nCount = 0;
                // 判断app切换到后台
                if (nCount == 0) {
                    Utils.i("切到后台");
                    nNotActiveTime = Utils.getCurTime();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachBContext(base);
        mContext = base;
        // Installs secondary dex files after the native hook has the base context, so their
        // classes can be loaded on platforms without built-in multidex support.
        MultiDex.install(base);
    }
}
