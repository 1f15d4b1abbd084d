package com.ss.lib_ads;

/**
 * Splash ad events, with a countdown tick in ms and a no-ad error flagged as timeout or not.
 */
public interface ISpashCallBack {
    void onAdSkip();

    void onAdLoaded();

    void onNoAdError(boolean timeout, String msg);

    void onAdShow(double ecpm);

    void onAdClick();

    void onAdDismiss();

    void onAdTick(long millisUntilFinished);
}
