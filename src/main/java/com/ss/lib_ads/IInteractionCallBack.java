/*
 * Interstitial load and show events; a show reports its ecpm.
 */
package com.ss.lib_ads;

public interface IInteractionCallBack {
    void onAdLoad();

    void onAdLoadError(String msg);

    void OnAdShow(double ecpm);

    void OnAdClose();

    void OnAdClick();
}
