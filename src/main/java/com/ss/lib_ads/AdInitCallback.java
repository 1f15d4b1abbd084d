/*
 * Two-way result of the ad SDK set-up; a failure carries a message.
 */
package com.ss.lib_ads;

/**
 * Result of AdsManager.init, reported once the ad platform's SDK has answered.
 */
public interface AdInitCallback {
    void onInitSuccess();

    void onInitFail(String msg);
}
