// Stand-in for the vivo account SDK (a sign-in service, not available here). It answers on the
// main looper like the SDK: a login succeeds once the user agreed to the privacy terms, and is
// cancelled before that; real-name info is answered for a logged-in user, who has no real-name
// record here.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VivoUnionSDK {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static boolean sPrivacyAgreed;
    private static String sOpenId;
    private static VivoAccountCallback sAccountCallback;

    public static void onPrivacyAgreed(Context context) {
        sPrivacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                VivoAccountCallback callback = sAccountCallback;
                if (callback == null) {
                    return;
                }
                if (sPrivacyAgreed) {
                    sOpenId = UUID.randomUUID().toString();
                    callback.onVivoAccountLogin(sOpenId, UUID.randomUUID().toString(), "vivo_" + sOpenId.substring(0, 8));
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        });
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sOpenId == null) {
                    callback.onGetRealNameInfoFailed();
                } else {
                    callback.onGetRealNameInfoSucc(false, 0);
                }
            }
        });
    }
}
