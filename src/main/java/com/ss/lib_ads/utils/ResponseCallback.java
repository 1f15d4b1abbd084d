/*
 * Receives a finished request's tag, HTTP status code and full response body.
 */
package com.ss.lib_ads.utils;

public interface ResponseCallback {
    void onResponse(String tag, int code, String response);
}
