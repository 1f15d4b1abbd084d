/*
 * Banner events; a show carries its ecpm, and a failure or close carries a message.
 */
package com.ss.lib_ads;

public interface IBannerCallBack {
    void OnShow(double ecpm);

    void OnClick();

    void OnShowFailed(String msg);

    void OnClose(String msg);
}
