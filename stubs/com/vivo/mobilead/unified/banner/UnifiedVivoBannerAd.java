// Stand-in for the vivo ad SDK (an ad service, not available here): a banner ad. Each load hands
// a new AdFrame to onAdReady, which the app places itself; the frame reports onAdShow each time
// it is attached to a window, onAdClick for its body and onAdClose for its "X". After destroy the
// ad reports nothing further; the app still owns its view.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.AdFrame;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private static final int ERROR_NO_POSITION_ID = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (TextUtils.isEmpty(adParams.getPositionId())) {
                listener.onAdFailed(new VivoAdError(ERROR_NO_POSITION_ID, "position id is empty"));
                return;
            }
            listener.onAdReady(new AdFrame(activity, "X", "close") {
                @Override
                protected void onShown() {
                    if (!destroyed) {
                        listener.onAdShow();
                    }
                }

                @Override
                protected void onHidden() {
                }

                @Override
                protected void onBodyClicked() {
                    if (!destroyed) {
                        listener.onAdClick();
                    }
                }

                @Override
                protected void onControlClicked() {
                    if (!destroyed) {
                        listener.onAdClose();
                    }
                }
            });
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
