// Stand-in for the vivo ad SDK (an ad service, not available here): the result of a splash ad's
// load, on the main looper.
package com.vivo.mobilead.unified.splash.pro;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface ProVivoSplashAdListener {
    void onAdFailed(VivoAdError error);

    void onAdLoadSuccess(VSplashAd splashAd);
}
