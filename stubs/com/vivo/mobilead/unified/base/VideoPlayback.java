// Stand-in for the vivo ad SDK (an ad service, not available here): the "video" of a stand-in
// ad, the stand-in's own helper rather than a class the project calls. It plays for LENGTH_MS on
// the main looper, pauses while its activity is paused and goes on when it resumes, and tells its
// MediaListener (if any) each step, posted on the main looper. If the activity is destroyed while
// it plays, it stops with onVideoError.
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VideoPlayback implements Application.ActivityLifecycleCallbacks {
    public static final long LENGTH_MS = 5000;
    private static final int ERROR_ACTIVITY_DESTROYED = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final MediaListener listener;
    private final Runnable onCompleted;
    private final Runnable end = this::complete;
    private boolean running;
    private boolean playing;
    private long remaining;
    private long playedFrom;

    /** listener and onCompleted (run after onVideoCompletion) may be null. */
    public VideoPlayback(Activity activity, MediaListener listener, Runnable onCompleted) {
        this.activity = activity;
        this.listener = listener;
        this.onCompleted = onCompleted;
    }

    /** Plays from the start. */
    public void start() {
        stop();
        running = true;
        remaining = LENGTH_MS;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        if (listener != null) {
            handler.post(listener::onVideoStart);
        }
        play();
    }

    /** Stops without telling anyone; does nothing when not running. */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        playing = false;
        handler.removeCallbacks(end);
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    private void play() {
        playing = true;
        playedFrom = SystemClock.uptimeMillis();
        handler.postDelayed(end, remaining);
        if (listener != null) {
            handler.post(listener::onVideoPlay);
        }
    }

    private void complete() {
        stop();
        if (listener != null) {
            listener.onVideoCompletion();
        }
        if (onCompleted != null) {
            onCompleted.run();
        }
    }

    @Override
    public void onActivityPaused(Activity paused) {
        if (paused != activity || !playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(end);
        remaining -= SystemClock.uptimeMillis() - playedFrom;
        if (listener != null) {
            handler.post(listener::onVideoPause);
        }
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        if (resumed == activity && running && !playing) {
            play();
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed != activity || !running) {
            return;
        }
        stop();
        if (listener != null) {
            final VivoAdError error = new VivoAdError(ERROR_ACTIVITY_DESTROYED,
                    "the activity was destroyed while the video played");
            handler.post(() -> listener.onVideoError(error));
        }
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }
}
