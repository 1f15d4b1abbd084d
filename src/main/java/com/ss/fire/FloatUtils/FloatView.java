/*
 * Builds a draggable floating button with a pop-out menu, shown in its own window.
 * dispatchTouchEvent turns drags into vertical offsets and hands them to the TouchCallback, which
 * moves the window. On release it clamps the offset and lets short presses reach the child
 * buttons. onClick then toggles the menu, and the privacy-policy and user-agreement buttons also
 * open those pages. Which menu buttons show depends on which substring the channel id contains.
 */
package com.ss.fire.FloatUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ess.game.R;
import com.ss.fire.utils.AgreementUtil;
import com.ss.fire.utils.AppUtils;
import com.ss.fire.utils.Utils;
import com.ss.fire.utils.ViewUtils;

/**
 * 更多游戏按钮
 *
 */
public class FloatView extends LinearLayout implements View.OnClickListener {

    /**
     * activity
     */
    private Activity mActivity;
    /**
     * x坐标
     */
    private int x;
    /**
     * y坐标
     */
    private int y;

    /**
     * Raw screen coordinates of the last touch event, reset on every event so each MOVE adds only
     * the distance since the previous one; being static, they are shared by all instances.
     */
    private static float mStartX, mStartY;

    private int screenWidth;
    private int screenHeight;

    /**
     * Time of the last ACTION_DOWN; ACTION_UP compares against it to tell a tap from a drag.
     */
    private long downTime;

    /**
     * True while the menu is shown; dragging is ignored in that state.
     */
    private boolean isExpand;

    /**
     * Must be set before the first MOVE or UP event, since dispatchTouchEvent calls it without a
     * null check.
     */
    private TouchCallback touchCallback;

    private View menuView;
    private Button floatBtn;

    View proxyBtn;
    String channel;

    View agreementBtn;
    View feedbackBtn;
    View moreGameBtn;
    String packName;

    public FloatView(Activity activity) {
        super(activity);
        // Starts at the same offset FloatWindow gives the window, so the first drag continues from
        // where the window really is. A failure in initData is only logged, which can leave the
        // view without children.
        y = -ViewUtils.scaleViewSize(100);
        try {
            initData(activity);
        } catch (Exception ex) {
            Utils.i("float ex:" + ex.toString());
        }
    }

    public interface TouchCallback {
        void onTouch(int x, int y);
    }

    public TouchCallback getTouchCallback() {
        return touchCallback;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    private void initData(final Activity activity) {
        mActivity = activity;
        screenWidth = AppUtils.getWidth(activity);
        screenHeight = AppUtils.getHeight(mActivity);
        channel = Utils.getChannelId(mActivity);
        packName = mActivity.getPackageName();

        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.float_game_view, this);
        menuView = mView.findViewById(R.id.fw_menuview);

        floatBtn = mView.findViewById(R.id.fw_float_btn);
        floatBtn.setOnClickListener(this);

        feedbackBtn = mView.findViewById(R.id.fw_feedback_btn);
        moreGameBtn = mView.findViewById(R.id.fw_more_btn);
        proxyBtn = mView.findViewById(R.id.fw_proxy_btn);
        agreementBtn = mView.findViewById(R.id.fw_agreement_btn);

        // 修改按钮状态
        if (channel.contains("oppo")) {
            moreGameBtn.setVisibility(View.VISIBLE);
            agreementBtn.setVisibility(View.GONE);
        } else if (channel.contains("vivo")) {
            moreGameBtn.setVisibility(View.GONE);
            agreementBtn.setVisibility(View.VISIBLE);
        } else if (channel.contains("xiaomi")) {
            moreGameBtn.setVisibility(View.GONE);
            agreementBtn.setVisibility(View.GONE);
        } else if (channel.contains("huawei")) {
            moreGameBtn.setVisibility(View.GONE);
            agreementBtn.setVisibility(View.VISIBLE);
        } else {
            moreGameBtn.setVisibility(View.GONE);
            agreementBtn.setVisibility(View.GONE);
        }

        moreGameBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        proxyBtn.setOnClickListener(this);
        agreementBtn.setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isExpand) {
                    break;
                }

                // Deltas accumulate into x and y: with y at -100 and the finger moving from rawY
                // 500 to 530, y becomes -70. Only y is forwarded, with x passed as 0, so the
                // window moves vertically only.
                x = (int) (x + (event.getRawX() - mStartX));
                y = (int) (y + (event.getRawY() - mStartY));
                touchCallback.onTouch(0, y);
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Offsets count from the vertical centre, so they are kept within half the screen
                // minus a scaled 45-pixel margin; with screenHeight 1920 and a scale of 1, a y of
                // -1000 becomes -915.
                if ((y < 0) && y < ((-screenHeight / 2) + ViewUtils.scaleViewSize(45))) {
                    y = ((-screenHeight / 2) + ViewUtils.scaleViewSize(45));
                }

                if ((y > 0) && y > ((screenHeight / 2) - ViewUtils.scaleViewSize(45))) {
                    y = ((screenHeight / 2) - ViewUtils.scaleViewSize(45));
                }
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                touchCallback.onTouch(0, y);
                // The clamp above also ends a quick drag. A release within 500 ms counts as a tap
                // and falls through to super, so the child button gets its click.
                if (System.currentTimeMillis() - downTime < 500) {
                    break;
                }
                // A press held 500 ms or longer is treated as the end of a drag and not passed on,
                // so no click fires.
                return false;

        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * 折叠菜单
     */
    private void toggleMenu() {
        //关闭菜单
        if (isExpand) {
            //移除菜单
            removeView(menuView);

            // Clearing the flag lets dispatchTouchEvent accept drags again.
            isExpand = false;

            menuView.setVisibility(View.GONE);

        } else {
            menuView.setVisibility(View.VISIBLE);
            isExpand = true;
        }
    }

    @Override
    public void onClick(View v) {

        // Buttons are told apart by id. Every branch toggles the menu; the privacy and agreement
        // buttons open their page first.
        if (v.getId() == floatBtn.getId()) {
            toggleMenu();
        } else if (v.getId() == feedbackBtn.getId()) {
            toggleMenu();
        } else if (v.getId() == moreGameBtn.getId()) {
            toggleMenu();
        } else if (v.getId() == proxyBtn.getId()) {
            AgreementUtil.OpenPrivacyPolicy();
            toggleMenu();
        } else if (v.getId() == agreementBtn.getId()) {
            AgreementUtil.OpenUserAgreement();
            toggleMenu();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Sets the activity window's alpha, from 0 transparent to 1 opaque; the change only
        // applies once the attributes are written back with setAttributes.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
