/*
 * Animates a trail of logo bitmaps that circles the view's border. start calls setup to build a
 * rectangular path and its measure. Each draw pass places 50 copies of the logo behind a moving
 * offset, turned to follow the path, and then advances the offset. Drawing keeps itself going by
 * invalidating while running is true. Nothing is drawn until setup has run.
 */
package com.ss.lib_ads.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.ss.lib_ads.R;

public class PathBorderView extends View{
    /**
     * The perimeter is split into this many steps, so one lap takes 100 frames.
     */
    private static final int STEP_DIVISIONS = 100;
    private Paint paint;
    private Bitmap logoBitmap;
    private int logoHalfWidth;
    private int logoHalfHeight;

    private Path path = null;
    private PathMeasure pathMeasure;
    private float pathLength;
    private double step;
    private float offset;
    private float[] position;
    private float[] tangent;
    private Matrix matrix;
    private boolean done;
    private boolean running;

    public PathBorderView(Context context) {
        this(context, null);
    }

    public PathBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PathBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start(int width, int height){
        setup(width, height);
        offset = 0;
        done = false;
        running = true;
        invalidate();
    }

    public void resume(){
        running = true;
        invalidate();
    }

    public void pause(){
        running = false;
    }

    public void setup(int width, int height) {
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad_logo);
        logoHalfWidth = logoBitmap.getWidth() / 2;
        logoHalfHeight = logoBitmap.getHeight() / 2;

        path = new Path();
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(0,0);
        path.close();

        pathMeasure = new PathMeasure(path, true);
        pathLength = pathMeasure.getLength();
        // Example: a 300×200 path has length 1000, so step is 10 pixels.
        step = pathLength / STEP_DIVISIONS;

        offset = 0f;
        position = new float[2];
        tangent = new float[2];
        matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(getHeight() <= 0)
            return;
        if(path == null || paint == null)
            return;

        drawAnimation(canvas);
    }

    private void drawAnimation(Canvas canvas) {
        canvas.drawPath(path, paint);

        // Copies sit 2 steps apart, so the 50 copies reach back 98 steps, nearly the whole lap.
        for(int i = 0; i < 50; i++){
            int distance = (int)(offset - (i * 2 * step));
            if(distance < 0){
                // The farthest copy is at most 98 steps back, so adding one lap always brings the
                // distance into range; for example, offset 0, i 3 and step 10 give -60, which
                // becomes 940.
                distance = (int)(distance + pathLength);
            }

            pathMeasure.getPosTan(distance, position, tangent);
            matrix.reset();
            matrix.postTranslate(-logoHalfWidth, -logoHalfHeight);//平移使图片中心与路径对齐
            // atan2 gives the tangent's angle in radians, which is converted to degrees for
            // postRotate.
            float degrees = (float)(Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
            matrix.postRotate(degrees);//旋转使图片平行于路径
            matrix.postTranslate(position[0], position[1]);//移动到路径上的某一点

            Paint paint = new Paint();
            // Alpha drops by 10 per copy and is clamped at 0 from i = 26 on, so those copies are
            // fully transparent.
            paint.setAlpha(Math.max(0, 255 - (i * 10)));
            canvas.drawBitmap(logoBitmap, matrix, paint);
        }

        // The head moves one step per frame and wraps to the start after a full lap.
        offset += step;
        if (offset >= pathLength){
            offset = 0f;
        }

        // pause only clears running, so the frame in progress still draws but schedules no next
        // frame.
        if(running){
            invalidate();
        }
    }
}
