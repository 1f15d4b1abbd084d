/*
 * Tests ImageLoader.loadFitImage under Robolectric, against an HttpServer on the loopback address
 * that serves the ad logo PNG at /ad.png and answers 404 for any other path. Two 200 by 50
 * ImageViews are laid out in an activity: one loads the logo, the other a path that fails. The
 * main looper is idled until the first view is laid out at its fitted height with a drawable, and
 * until a log line reports the failure. The second view must keep its height.
 */
package com.ss.lib_ads.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Glide reports on the main looper: idle it until done, within about five seconds. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make up the five seconds. Each round runs the tasks posted to the
        // main looper, then sleeps so that the server thread and the loader's threads can
        // progress.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more so that a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void loadFitImageFitsTheViewHeightAndAFailedLoadLeavesTheViewAlone() throws Exception {
        // The path is read relative to the working directory the unit test runs in.
        byte[] bytes = Files.readAllBytes(Paths.get("src/main/res/drawable/ad_logo.png"));
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().equals("/ad.png");
            // A length of -1 sends headers only, so the 404 has no body.
            ex.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            if (found) {
                ex.getResponseBody().write(bytes);
            }
            ex.close();
        });
        // With no executor set, requests are handled on the thread that start creates.
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        // setup takes the activity through create, start and resume, so its views get laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        ImageView fitted = new ImageView(activity);
        ImageView missing = new ImageView(activity);
        // The horizontal padding of 12 shrinks the width the image is fitted to, and the vertical
        // padding of 14 is added to the height.
        fitted.setPadding(5, 6, 7, 8);
        root.addView(fitted, new FrameLayout.LayoutParams(200, 50));
        root.addView(missing, new FrameLayout.LayoutParams(200, 50));
        // The fitted height depends on this width, so the loads start only after layout has set
        // it.
        idleUntil(() -> fitted.getWidth() == 200);

        ADLog.setLogEnable(true); // only to see the failure reported
        ImageLoader.loadFitImage(activity, base + "/ad.png", fitted);
        ImageLoader.loadFitImage(activity, base + "/gone.png", missing);
        // (200 - 5 - 7) / 1.78 + 6 + 8, and the view is laid out again at that height.
        idleUntil(() -> fitted.getHeight() == 119);
        assertNotNull(fitted.getDrawable());
        idleUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("onLoadFailed")));
        // The failed load must leave the layout params set at addView, so the height is still 50.
        assertEquals(50, missing.getLayoutParams().height);
    }
}
