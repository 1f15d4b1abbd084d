// Stand-in for the vivo ad SDK (an ad service, not available here): the SDK's entry point. init
// checks only that the config names a media id and answers on the main looper.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final int ERROR_NO_MEDIA_ID = 1;
    private static VivoAdManager instance;

    public static synchronized VivoAdManager getInstance() {
        if (instance == null) {
            instance = new VivoAdManager();
        }
        return instance;
    }

    public void init(Application application, final VAdConfig config, final VInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.getMediaId())) {
                callback.failed(new VivoAdError(ERROR_NO_MEDIA_ID, "media id is empty"));
            } else {
                callback.suceess();
            }
        });
    }
}
