/*
 * Shows a full-screen splash ad, then opens a target activity. onCreate reads the ad id and the
 * target class name from the launching intent, posts a 10-second fallback timer and calls loadAd.
 * The load listener reports to SplashCallbackDispatcher; on success, showAd attaches the ad view
 * and registers the interaction listener. Each way out goes through finishSplash: load or show
 * failure, skip, time over, the timer, an exception in loadAd, and a resume after a pause. Its
 * finished flag lets the dismiss notification and the hand-off run at most once.
 */
package com.ss.lib_ads.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ss.lib_ads.R;
import com.ss.lib_ads.SplashCallbackDispatcher;
import com.ss.lib_ads.utils.ADLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAd;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.pro.VSplashAd;

public class SplashActivity extends Activity {
    private final static String TAG = "SplashActivity";
    /**
     * Fetch timeout in milliseconds passed to AdParams. It is separate from the 10000 ms fallback
     * timer posted in onCreate.
     */
    private static final int FETCH_TIMEOUT = 5000;

    private View adView;
    private ProVivoSplashAd splashAd;
    private VSplashAd loadedAd;
    private FrameLayout container;
    /**
     * Set by onPause and never cleared, so every onResume after the first pause ends the splash.
     */
    private boolean paused;
    private String gotoActivityName;

    private String adId = "";
    private String appId = "";

    /**
     * Load-stage callbacks. Failure reports the error's toString text and ends the splash; success
     * reports the load, keeps the ad and attaches it right away.
     */
    private ProVivoSplashAdListener loadListener = new ProVivoSplashAdListener() {
        @Override
        public void onAdFailed(VivoAdError error) {
            ADLog.d(TAG,"onAdFailed:"+error.toString());
            SplashCallbackDispatcher.getInstance().notifyNoAdError(false, error.toString());
            finishSplash();
        }

        @Override
        public void onAdLoadSuccess(VSplashAd ad) {
            ADLog.d(TAG,"onAdLoadSuccess");
            SplashCallbackDispatcher.getInstance().notifyAdLoaded();
           loadedAd = ad;
           showAd();
        }
    };
    /**
     * Callbacks for an ad already on screen. Skip and time over both end the splash. A click only
     * reports and leaves the activity open, so coming back from whatever the click opened passes
     * through onResume.
     */
    private VSplashAd.AdInteractionListener interactionListener = new VSplashAd.AdInteractionListener() {
        @Override
        public void onAdShow() {
            ADLog.d(TAG,"onAdShow");
            SplashCallbackDispatcher.getInstance().notifyAdShow(0);
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            ADLog.d(TAG,"onAdFailed:"+ error.getMsg());
            SplashCallbackDispatcher.getInstance().notifyNoAdError(false, error.getMsg());
            finishSplash();
        }

        @Override
        public void onAdClick() {
            ADLog.d(TAG,"onAdClick");
            SplashCallbackDispatcher.getInstance().notifyAdClick();
        }

        @Override
        public void onAdSkip() {
            ADLog.d(TAG,"onAdSkip");
            SplashCallbackDispatcher.getInstance().notifyAdSkip();
            finishSplash();
        }

        @Override
        public void onAdTimeOver() {
            ADLog.d(TAG,"onAdTimeOver");
            finishSplash();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_kuaichuan);
        container = findViewById(R.id.fl);

        Intent intent = getIntent();
        adId = intent.getStringExtra("adId");
        appId = intent.getStringExtra("appId");
        gotoActivityName = intent.getStringExtra("gotoActivityName");
        ADLog.i(TAG, "APP_ID:" + appId + " mAdId:" + adId);



        // Fallback: after 10 s the splash ends even if the SDK never calls back. If it has already
        // ended, the finished flag turns this into a no-op.
        new Handler(Looper.getMainLooper()).postDelayed(()->{
            finishSplash();
        },10000);
        loadAd();
    }

    private void loadAd() {
        try {
            AdParams adParams = new AdParams.Builder(adId)
                    .setFetchTimeout(FETCH_TIMEOUT)
                    .setSplashOrientation(1)
                    .build();
            splashAd = new ProVivoSplashAd(this, loadListener, adParams);
            ADLog.i(TAG,"loadAd");
            splashAd.loadAd();
        }catch (Exception e) {
            ADLog.e(TAG,"err:"+e.toString());
            finishSplash();
        }
    }

    private void showAd() {
        if (loadedAd != null) {
            loadedAd.setSplashInteractionListener(interactionListener);
            adView = loadedAd.getAdView();
            // A loaded ad with no view attaches nothing. The splash then lasts until an SDK
            // callback ends it or the 10 s timer fires.
            if (adView != null) {
                container.addView(adView);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pause followed by a resume, as when the clicked ad opens another screen or the app
        // goes to the background, counts as the end of the splash.
        if (paused) {
            finishSplash();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onBackPressed() {
        // While an ad view is attached, the back press is ignored.
        if (adView == null)
            super.onBackPressed();
    }


    /**
     * Guards finishSplash, so repeated end signals (timer, skip, time over, resume) notify and
     * navigate only once.
     */
    boolean finished = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;//不执行父类点击事件
        }
        return super.onKeyDown(keyCode, event);//继续执行父类其他点击事件
    }

    public void finishSplash() {
        // Dismiss is reported before the target activity starts. finish runs even when no target
        // name was given.
        if (!finished) {
            finished = true;
            SplashCallbackDispatcher.getInstance().notifyAdDismiss();
            gotoTargetActivity();
            finish();
        }
    }


    void gotoTargetActivity() {
        // A null or empty name skips navigation. A name that cannot be loaded is only logged, and
        // finishSplash still closes the splash.
        if (!TextUtils.isEmpty(gotoActivityName)) {
            try {
                Class cls = Class.forName(gotoActivityName);
                if (cls != null) {
                    startActivity(new Intent(this, cls));
                    finish();
                }
            }catch (Exception e) {
                ADLog.e(TAG,"go err:"+e.toString());
            }
        }
    }
}
