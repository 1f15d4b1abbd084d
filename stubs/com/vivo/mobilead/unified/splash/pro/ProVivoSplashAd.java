// Stand-in for the vivo ad SDK (an ad service, not available here): the request of a splash ad.
// loadAd answers on the main looper with a VSplashAd, or onAdFailed when the position id is empty.
package com.vivo.mobilead.unified.splash.pro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class ProVivoSplashAd {
    private static final int ERROR_NO_POSITION_ID = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final ProVivoSplashAdListener listener;
    private final AdParams adParams;

    public ProVivoSplashAd(Activity activity, ProVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        handler.post(() -> {
            if (TextUtils.isEmpty(adParams.getPositionId())) {
                listener.onAdFailed(new VivoAdError(ERROR_NO_POSITION_ID, "position id is empty"));
            } else {
                listener.onAdLoadSuccess(new VSplashAd(activity));
            }
        });
    }
}
