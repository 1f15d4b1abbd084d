// Stand-in for the vivo ad SDK (an ad service, not available here): an error with a code and a
// message. The stand-in's codes: 1 media id is empty, 2 position id is empty, 3 no activity to
// show the ad on, 4 the activity was destroyed while the video played.
package com.vivo.mobilead.unified.base;

public class VivoAdError {
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + code + ", msg='" + msg + "'}";
    }
}
