/*
 * The setters only fill fields, and refreshView copies those fields into the views that initView
 * found. onCreate runs them in the order find views, refresh, then wire clicks. A setter called
 * while the dialog is already showing takes effect only at the next show.
 */
package com.ss.fire.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ess.game.R;

/**
 * Permission prompt with an image, a title, a message and one or two buttons. The setters only
 * store values and return the dialog for chaining; the values are applied when the dialog is
 * created and on every show(). The buttons do not dismiss the dialog themselves: the listener
 * decides.
 */
public class PermissionsDialog extends Dialog {

    private ImageView imageIv;
    private TextView titleTv;
    private TextView messageTv;
    private Button positiveBtn;
    private Button negativeBtn;

    private String message;
    private String title;
    /**
     * 0 means no image, and the image view is hidden.
     */
    private int imageResId = 0;
    /**
     * true shows the positive button only.
     */
    private boolean isSingle = false;

    private OnClickBottomListener onClickBottomListener;

    public PermissionsDialog(Context context) {
        super(context);
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws; it removes the
        // dialog's own title bar, so only the layout's title shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permissions);
        // Touches outside do not close it, but back still cancels it, since cancelable is left at
        // its default.
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        // findViewById returns null for an id missing from the layout, which would make
        // refreshView and initEvent throw, so all five ids must stay in dialog_permissions.
        imageIv = findViewById(R.id.dlg_image);
        titleTv = findViewById(R.id.dlg_title);
        messageTv = findViewById(R.id.dlg_message);
        positiveBtn = findViewById(R.id.dlg_positive);
        negativeBtn = findViewById(R.id.dlg_negative);
    }

    private void initEvent() {
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener both buttons do nothing, and the dialog stays open.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    /**
     * Applies the stored values to the views. Does nothing before onCreate has built them.
     */
    private void refreshView() {
        if (titleTv == null) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // An empty message leaves whatever text the view already holds, from the layout or an
        // earlier show, rather than clearing it.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        if (imageResId != 0) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }
        negativeBtn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so the views exist when refreshView follows;
        // on that first show the values are applied twice.
        super.show();
        refreshView();
    }

    public PermissionsDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public PermissionsDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public PermissionsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionsDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public PermissionsDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
