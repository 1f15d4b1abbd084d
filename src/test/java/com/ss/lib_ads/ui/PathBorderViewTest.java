/*
 * Renders PathBorderView into bitmaps with Robolectric's native graphics to check the logo it runs
 * round its border. Each draw invalidates the view to ask for the next frame until pause is
 * called, and resume invalidates again. Alpha probes on a 200 by 100 view locate the logo and its
 * trail.
 */
package com.ss.lib_ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathBorderViewTest {

    /** Draws the view once and tells whether that draw asked for the next one. */
    private static boolean drawAsksForMore(PathBorderView view, Bitmap bitmap) {
        // Clearing first makes wasInvalidated report only invalidations made during this one draw.
        shadowOf(view).clearWasInvalidated();
        // Erasing lets one bitmap be reused while holding a single frame, so sameAs compares
        // frames and not layers.
        bitmap.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(bitmap));
        return shadowOf(view).wasInvalidated();
    }

    @Test
    public void drawsTheLogoRoundTheBorderUntilPaused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PathBorderView view = new PathBorderView(activity);
        view.layout(0, 0, 200, 100);
        // Started with the same size it was laid out with.
        view.start(200, 100);
        Bitmap first = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Bitmap next = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

        assertTrue(drawAsksForMore(view, first));
        // The logo (an opaque disc) sits on the border where the run starts, never in the middle.
        assertNotEquals(0, Color.alpha(first.getPixel(2, 2)));
        // The centre pixel is fully transparent: nothing is drawn inside the border.
        assertEquals(0, Color.alpha(first.getPixel(100, 50)));
        // The trail behind it fades out halfway round: none of it is drawn on the right edge.
        assertEquals(0, Color.alpha(first.getPixel(195, 50)));
        // Each draw moves the logos on.
        assertTrue(drawAsksForMore(view, next));
        assertFalse(first.sameAs(next));

        view.pause();
        assertFalse(drawAsksForMore(view, next));
        view.resume();
        // resume invalidates by itself, restarting frames without an outside draw.
        assertTrue(shadowOf(view).wasInvalidated());
        assertTrue(drawAsksForMore(view, next));
    }
}
