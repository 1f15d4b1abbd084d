/*
 * Shows a full-screen splash ad with orientation value 2, then opens a target activity. It follows
 * the same flow as SplashActivity. onCreate takes the ad id and target class name from intent
 * extras, posts a 10-second fallback and starts the load. Load success attaches the ad view
 * through showAd, and the interaction listener then reports show, click, skip and failure to
 * SplashCallbackDispatcher. Every end signal, including the timer and a resume after a pause,
 * funnels into finishSplash. There a single finished flag keeps the dismiss notice and the jump to
 * the target activity to one run.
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

public class SplashActivityL extends Activity {
    private final static String TAG = "SplashActivityL";
    /**
     * Milliseconds given to AdParams as the fetch timeout. It is independent of the 10000 ms timer
     * in onCreate.
     */
    private static final int FETCH_TIMEOUT = 5000;

    private View adView;
    private ProVivoSplashAd splashAd;
    private VSplashAd loadedAd;
    private FrameLayout container;
    /**
     * Becomes true on the first onPause and stays true, so any later onResume closes the splash.
     */
    private boolean paused;
    private String gotoActivityName;

    private String adId = "";
    private String appId = "";

    /**
     * Load result handlers. A failure passes the error's toString text to the dispatcher and
     * closes the splash; a success stores the ad and shows it at once.
     */
    private ProVivoSplashAdListener loadListener = new ProVivoSplashAdListener() {
        @Override
        public void onAdFailed(VivoAdError error) {
            ADLog.d(TAG, "onAdFailed:" + error.toString());
            SplashCallbackDispatcher.getInstance().notifyNoAdError(false, error.toString());
            finishSplash();
        }

        @Override
        public void onAdLoadSuccess(VSplashAd ad) {
            ADLog.d(TAG, "onAdLoadSuccess");
            SplashCallbackDispatcher.getInstance().notifyAdLoaded();
            loadedAd = ad;
            showAd();
        }
    };
    /**
     * Handlers while the ad is displayed. Skip, time over and failure close the splash. A click
     * only reports, and the return from the clicked target then ends the splash through onResume.
     */
    private VSplashAd.AdInteractionListener interactionListener = new VSplashAd.AdInteractionListener() {
        @Override
        public void onAdShow() {
            ADLog.d(TAG, "onAdShow");
            SplashCallbackDispatcher.getInstance().notifyAdShow(0);
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            ADLog.d(TAG, "onAdFailed:" + error.getMsg());
            SplashCallbackDispatcher.getInstance().notifyNoAdError(false, error.getMsg());
            finishSplash();
        }

        @Override
        public void onAdClick() {
            ADLog.d(TAG, "onAdClick");
            SplashCallbackDispatcher.getInstance().notifyAdClick();
        }

        @Override
        public void onAdSkip() {
            ADLog.d(TAG, "onAdSkip");
            SplashCallbackDispatcher.getInstance().notifyAdSkip();
            finishSplash();
        }

        @Override
        public void onAdTimeOver() {
            ADLog.d(TAG, "onAdTimeOver");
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
        ADLog.i("SplashActivity", "APP_ID:" + appId + " mAdId:" + adId);


        // Closes the splash after 10 s whatever the SDK does. Once finished is set, this call
        // changes nothing.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            finishSplash();
        }, 10000);
        loadAd();
    }

    private void loadAd() {
        try {
            AdParams adParams = new AdParams.Builder(adId)
                    .setFetchTimeout(FETCH_TIMEOUT)
                    .setSplashOrientation(2)
                    .build();
            splashAd = new ProVivoSplashAd(this, loadListener, adParams);
            ADLog.i(TAG, "loadAd");
            splashAd.loadAd();
        } catch (Exception e) {
            ADLog.e(TAG, "err:" + e.toString());
            finishSplash();
        }
    }

    private void showAd() {
        if (loadedAd != null) {
            loadedAd.setSplashInteractionListener(interactionListener);
            adView = loadedAd.getAdView();
            // With no view from the loaded ad, nothing is added. The splash then waits for an SDK
            // end callback or the 10 s fallback.
            if (adView != null) {
                container.addView(adView);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any resume that follows a pause, such as returning from a clicked ad or from the
        // background, ends the splash.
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
        // Back only acts while no ad view is attached.
        if (adView == null)
            super.onBackPressed();
    }


    /**
     * One-shot guard for finishSplash, shared by every end signal.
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
        // Ordering: the dismiss notice goes out first, then the target activity starts, then this
        // activity finishes, even when there is no target.
        if (!finished) {
            finished = true;
            SplashCallbackDispatcher.getInstance().notifyAdDismiss();
            gotoTargetActivity();
            finish();
        }
    }

    void gotoTargetActivity() {
        // Navigation is skipped for a null or empty name. A class that fails to load is logged,
        // and the splash still closes in finishSplash.
        if (!TextUtils.isEmpty(gotoActivityName)) {
            try {
                Class cls = Class.forName(gotoActivityName);
                if (cls != null) {
                    startActivity(new Intent(this, cls));
                    finish();
                }
            } catch (Exception e) {
                ADLog.e(TAG, "go err:" + e.toString());
            }
        }
    }
}
