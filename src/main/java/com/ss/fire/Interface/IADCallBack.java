/*
 * The game implements this callback to hear how an ad it asked for went; every method carries that
 * ad's name, so several requests can be told apart.
 */
package com.ss.fire.Interface;

/**
 * Ad results reported back to the game. Each method gets the ad name the game passed when it
 * asked for the ad.
 */
public interface IADCallBack {

    /**
     * true when the ad was shown (or the reward was earned), false when it could not be opened.
     */
    void onOpenResult(boolean success, String adName);

    void onClose(String adName);

    void onClicked(String adName);

    void onError(String adName);
}
