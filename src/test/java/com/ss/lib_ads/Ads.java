/*
 * Helpers shared by the ad library tests. config builds the JSON an app passes to AdsManager.init.
 * rec makes dynamic-proxy callbacks that log each call into calls, and count tallies that log.
 * start, idle, find, click and dialog drive the main looper and locate views by content
 * description. Each Ads instance owns one log, so each test class makes its own.
 */
package com.ss.lib_ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared by the ads library tests: the caller's config, the stand-in's views, a callback log. */
public final class Ads {
    /** Each test uses its own positions: the platform keeps one helper per ad id for the JVM. */
    static String config(String appId, String appKey) {
        StringBuilder items = new StringBuilder();
        for (String p : new String[]{"banner", "banner2", "native", "feed", "interaction", "interaction2",
                "video", "video2", "video3", "reward", "reward2", "splash"}) {
            // Each position gets the adId "<position>-id". The trailing comma is closed by the
            // final "noid" item, whose adId is empty.
            items.append("{\"position\":\"").append(p).append("\",\"adId\":\"").append(p).append("-id\"},");
        }
        return "[{\"platform\":\"vivo\",\"appId\":\"" + appId + "\",\"appKey\":\"" + appKey
                + "\",\"adItems\":[" + items + "{\"position\":\"noid\",\"adId\":\"\"}]}]";
    }

    /** Log of every callback method called on a recorder, with its last argument if a String. */
    final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    <T> T rec(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // onError(1, "x") is logged as "onError:x" and OnShow() as "OnShow". A last argument
            // that is not a String is dropped.
            calls.add(m.getName() + (a != null && a[a.length - 1] instanceof String ? ":" + a[a.length - 1] : ""));
            // The proxy returns null for every method, so a recorded method with a primitive
            // return type would throw; only void callbacks suit it.
            return null;
        });
    }

    int count(String call) {
        int n = 0;
        for (String c : calls) {
            // Matching the bare name or the name plus ":" keeps count("OnShow") from also counting
            // a longer name such as "OnShowX".
            if (c.equals(call) || c.startsWith(call + ":")) n++;
        }
        return n;
    }

    /** Inits the library as a caller does, with the full config, and lets the SDK answer. */
    Activity start() {
        AdsManager.GetInstance().init(RuntimeEnvironment.getApplication(), config("m1", "k1"), rec(AdInitCallback.class));
        // Runs the posted init answer, so onInitSuccess is already logged before the activity is
        // built.
        idle(0);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first view under root described as description ("ad", "close", "skip"), or null. */
    public static View find(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    static void click(View root, String description) {
        // Throws a NullPointerException if no view under root has that description.
        find(root, description).performClick();
        idle(0);
    }

    static View dialog() {
        // Throws if no dialog has been created yet.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
