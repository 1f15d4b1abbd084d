/*
 * Holds one static scale factor and applies it to view trees. initScreenScale measures the
 * activity's real screen and sets the factor, and relayoutViewHierarchy walks a view and its
 * children, multiplying every fixed size by it. The factor must be set before layouts are scaled;
 * otherwise it is still 1 and they keep their design px.
 */
package com.ss.fire.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales views laid out in fixed px for a design screen to the real screen. The float window
 * layout is written for a screen whose short side is DESIGN_SHORT_SIDE px (1080, a 1080x1920
 * design).
 */
public class ViewUtils {

    /**
     * Short side, in px, of the screen the float layout is designed for.
     */
    private static final int DESIGN_SHORT_SIDE = 1080;

    /**
     * Real short side over DESIGN_SHORT_SIDE. 1 until initScreenScale has run.
     */
    private static float scale = 1f;

    /**
     * Sets the scale from the real screen of this activity. The short side is used so the result
     * is the same in portrait and landscape. For example, a 720x1280 screen gives 720 / 1080.
     */
    public static void initScreenScale(Activity activity) {
        int width = AppUtils.getWidth(activity);
        int height = AppUtils.getHeight(activity);
        int shortSide = Math.min(width, height);
        // A zero short side keeps the previous scale, so views never collapse to 0 px.
        if (shortSide > 0) {
            scale = (float) shortSide / DESIGN_SHORT_SIDE;
        }
        Utils.i("initScreenScale width=" + width + ",height=" + height + ",scale=" + scale);
    }

    public static int scaleViewSize(int size) {
        // Truncates toward zero: at 720 / 1080, a 100 px design size becomes 66 px, not 67.
        return (int) (size * scale);
    }

    /**
     * Scales view and, recursively, all its children: layout width and height when they are
     * fixed sizes (> 0, so MATCH_PARENT and WRAP_CONTENT stay), margins, padding and the text size
     * of a TextView (set again in px). Call it once per hierarchy, since each call scales again.
     */
    public static void relayoutViewHierarchy(View view) {
        if (view == null) {
            return;
        }
        scaleView(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                relayoutViewHierarchy(group.getChildAt(i));
            }
        }
    }

    private static void scaleView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = scaleViewSize(params.width);
            }
            if (params.height > 0) {
                params.height = scaleViewSize(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                margin.leftMargin = scaleViewSize(margin.leftMargin);
                margin.topMargin = scaleViewSize(margin.topMargin);
                margin.rightMargin = scaleViewSize(margin.rightMargin);
                margin.bottomMargin = scaleViewSize(margin.bottomMargin);
            }
            // Setting the params back makes the view request a new layout with the changed sizes.
            view.setLayoutParams(params);
        }

        // Padding is scaled on every view, including ones that have no layout params yet.
        view.setPadding(scaleViewSize(view.getPaddingLeft()),
                scaleViewSize(view.getPaddingTop()),
                scaleViewSize(view.getPaddingRight()),
                scaleViewSize(view.getPaddingBottom()));

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize returns px, so the size is multiplied and set back in px; setting it in
            // the default sp unit would apply the font scale a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
    }
}
