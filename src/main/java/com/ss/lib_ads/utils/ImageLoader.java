/*
 * Loads an image URL into an ImageView with Glide. Once the image is ready, it stretches the image
 * to fill the view and sets the view's height to a 16:9 box based on the view's current width.
 * Failures are only logged.
 */
package com.ss.lib_ads.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {
    public static void loadFitImage(Context context, final String url, final ImageView imageView) {
        Glide.with(context).load(url).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                ADLog.i("GroupImageLayout onResourceReady url=" + url);
                if (imageView == null) {
                    return false;
                }
                if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // The width comes from the laid-out view and is 0 if layout has not happened yet.
                int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                ADLog.i("GroupImageLayout getWidth=" + imageView.getWidth() + ",getHeight=" + imageView.getHeight());
                ADLog.i("GroupImageLayout params.width=" + params.width + ",params.height=" + params.height);
                // fixed 16:9 aspect ratio for the content area
                params.height = (int) (vw / 1.78f) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                ADLog.i("GroupImageLayout1 params.width=" + params.width + ",params.height=" + params.height);
                imageView.setLayoutParams(params);

                // Returning false lets Glide go on to place the resource into the target.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                ADLog.i("GroupImageLayout onLoadFailed url=" + url);
                // Returning false keeps Glide's default failure handling, such as any error
                // placeholder.
                return false;
            }
        }).into(imageView);
    }
}
