// Stand-in for the vivo ad SDK (an ad service, not available here): the view of a native express
// ad, an AdFrame. Each time it is attached to a window it reports onAdShow and plays its
// VideoPlayback for the MediaListener set then, until the video ends or the view is detached. A
// click on its body reports onAdClick, its "X" onAdClose; removing the view is the app's part.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdFrame;
import com.vivo.mobilead.unified.base.VideoPlayback;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends AdFrame {
    private final Activity activity;
    private final UnifiedVivoNativeExpressAdListener listener;
    private MediaListener mediaListener;
    private VideoPlayback playback;

    VivoNativeExpressView(Activity activity, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, "X", "close");
        this.activity = activity;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void onShown() {
        listener.onAdShow(this);
        if (playback != null) {
            playback.stop();
        }
        playback = new VideoPlayback(activity, mediaListener, null);
        playback.start();
    }

    @Override
    protected void onHidden() {
        if (playback != null) {
            playback.stop();
        }
    }

    @Override
    protected void onBodyClicked() {
        listener.onAdClick(this);
    }

    @Override
    protected void onControlClicked() {
        listener.onAdClose(this);
    }
}
