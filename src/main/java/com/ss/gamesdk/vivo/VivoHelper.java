package com.ss.gamesdk.vivo;

import android.app.Activity;
import android.content.Context;

import com.ss.fire.utils.ControlHelper;
import com.ss.fire.utils.Utils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Timer;
import java.util.TimerTask;

public class VivoHelper {

    private static boolean isLogin;

    private static int failLoginCount;

    public static void setAgree(Context context) {
        VivoUnionSDK.onPrivacyAgreed(context);
    }

    public static void getRealNameInfo(final Activity activity) {
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean b, int i) {

            }

            @Override
            public void onGetRealNameInfoFailed() {

            }
        });
    }

    /**
     * 判断是否已经登录 true 已经登录 false 未登录
     */
    public static boolean isIsLogin() {
        return isLogin;
    }

    public static void doLogin(final Activity activity, final long delayMillis, final ResultCallback callback) {
        // 如果activity不存在，则不进行操作
        if (activity == null || activity.isFinishing()) {
            Utils.i("vivo登录失败，activity不存在或已经finish");
            return;
        }
        login(activity, delayMillis, new LoginCallback() {
            @Override
            public void onLoginSuccess(String uid) {
                Utils.i("onLoginSuccess:" + uid);
                // Set here, cleared by a logout.
                isLogin = true;
                // 重置登录失败的次数
                failLoginCount = 0;
                if (callback != null)
                    callback.onLoginSuccess(uid);
            }

            @Override
            public void onLoginCancel(String msg) {
                failLoginCount++;
                Utils.i("onLoginCancel:" + failLoginCount);
                // Cancel and logout both restart the whole login with the same delay while the
                // control flag is on; failLoginCount is only logged and reset, never checked.
                // With the flag off, a cancel ends this login as failed.
                if (ControlHelper.getInstance().getLoginFlag()) {
                    // 失败重试
                    doLogin(activity, delayMillis, callback);
                } else if (callback != null) {
                    callback.onLoginFail(-1, "login cancelled");
                }
            }

            @Override
            public void onLogout(String msg) {
                isLogin = false;
                failLoginCount++;
                Utils.i("onLogout:" + failLoginCount);
                if (ControlHelper.getInstance().getLoginFlag()) {
                    // 失败重试
                    doLogin(activity, delayMillis, callback);
                }
            }
        });
    }

    private static void login(final Activity activity, long delayMillis, final LoginCallback loginCallback) {
        // The account callback is registered before the delayed login call so the result reaches
        // loginCallback; every call registers a new callback.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String userName) {
                if (loginCallback != null)
                    loginCallback.onLoginSuccess(openId);
            }

            @Override
            // 注销回调
            public void onVivoAccountLogout(int i) {
                if (loginCallback != null)
                    loginCallback.onLogout(i + "");
            }

            @Override
            //登录页面关闭回调
            public void onVivoAccountLoginCancel() {
                if (loginCallback != null)
                    loginCallback.onLoginCancel("");
            }
        });

        final Timer timer = new Timer();
        // The task fires once, after delayMillis ms, on the Timer's own thread rather than the UI
        // thread; cancel() ends the task after that single run, and timer.cancel() its thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                VivoUnionSDK.login(activity);
                cancel();
                timer.cancel();
            }
        }, delayMillis);

    }


    public interface ResultCallback {

        void onLoginSuccess(String uid);

        void onLoginFail(int code, String msg);

    }

    public interface LoginCallback {

        void onLoginCancel(String msg);

        void onLogout(String msg);

        void onLoginSuccess(String uid);

    }
}
