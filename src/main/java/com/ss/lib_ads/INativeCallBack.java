/*
 * Native ad show, click and close events; a show reports its ecpm.
 */
package com.ss.lib_ads;

public interface INativeCallBack {
    void OnShow(double ecpm);

    void OnClick();

    void OnClose();
}
