/*
 * Converts between dp and pixels using the display density, and looks up resource ids by name and
 * type in the app's own package, so callers can reach resources without compile-time R constants.
 */
package com.ss.fire.utils;

import android.content.Context;

public class UIManager {


    public static int dip2px(Context context, float dp){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int)(dp*scale+0.5f);
    }

    public static int getAttr(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists; every lookup
        // below works the same way, differing only in the type string.
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getDimen(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getAnimId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }


    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getMenu(Context context, String name) {
        return context.getResources().getIdentifier(name, "menu", context.getPackageName());
    }

    public static int getString(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStyle(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }


    public static int px2dip(Context context, float px)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding as dip2px in reverse: 28 px at density 2.75 gives about 10.18 + 0.5, cast
        // to 10 dp.
        return (int)(0.5F + px / (scale));
    }
}
