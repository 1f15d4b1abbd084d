/*
 * Reward video events from load to close, with reward, skip and error reports.
 */
package com.ss.lib_ads;

public interface IRewardVideoCallBack {
    void onAdLoad();

    void onAdLoadError(String msg);

    void onAdSkipped();

    void onAdShown(double ecpm);

    void onAdComplete();

    void onAdClosed();

    void onAdClicked();

    void onError(String msg);

    void onAdReward();
}
