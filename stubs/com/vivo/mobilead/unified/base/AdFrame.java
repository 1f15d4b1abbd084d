// Stand-in for the vivo ad SDK (an ad service, not available here): the view every stand-in ad
// shows, the stand-in's own helper rather than a class the project calls. It is a coloured frame
// whose body reads "AD" (content description "ad") with one control in its top right corner: "X"
// (content description "close") or "skip" (content description "skip"). Its events arrive on the
// main looper: shown when attached to a window, hidden when detached, and a click on the body or
// the control, counted only while the frame is attached, since no one can click it otherwise.
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class AdFrame extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdFrame(Context context, String controlText, String controlDescription) {
        super(context);
        setBackgroundColor(Color.rgb(255, 204, 0));

        TextView body = new TextView(context);
        body.setText("AD");
        body.setContentDescription("ad");
        body.setGravity(Gravity.CENTER);
        body.setPadding(24, 24, 24, 24);
        body.setOnClickListener(v -> click(this::onBodyClicked));
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView control = new TextView(context);
        control.setText(controlText);
        control.setContentDescription(controlDescription);
        control.setPadding(16, 8, 16, 8);
        control.setOnClickListener(v -> click(this::onControlClicked));
        addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));

        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                handler.post(() -> {
                    if (isAttachedToWindow()) {
                        onShown();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                handler.post(AdFrame.this::onHidden);
            }
        });
    }

    private void click(Runnable event) {
        if (isAttachedToWindow()) {
            handler.post(event);
        }
    }

    protected abstract void onShown();

    protected abstract void onHidden();

    protected abstract void onBodyClicked();

    protected abstract void onControlClicked();
}
