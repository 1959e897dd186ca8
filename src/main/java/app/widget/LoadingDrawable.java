/*
 * Draws a stripe indicatorWidth wide, rotated by rotationAngle around its centre and clipped to a
 * rounded rectangle with 4dp corners. It draws only while the animator is running. The stripe's
 * vertical extent and the clip come either from onBoundsChange or from drawIndicator, for callers
 * drawing into a plain width by height area. Its horizontal position comes from startX.
 */
package app.widget;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.util.DensityUtil;

public class LoadingDrawable extends Drawable {

    private Paint paint;

    private ObjectAnimator animator;

    private RectF bounds;

    private RectF roundRect;

    private float rotationAngle;
    private float startX;
    private float indicatorWidth;

    private Path clipPath;

    public LoadingDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#4DA8FFF8"));

        bounds = new RectF();
        roundRect = new RectF();
        indicatorWidth = DensityUtil.dpToPxInt(30.0f);
        rotationAngle = 141.9f;
        // The stripe starts one and a half widths left of the origin, so at a 30px width it spans
        // -45 to -15 and lies fully outside the area.
        startX = -indicatorWidth - indicatorWidth / 2;

        clipPath = new Path();
    }

    public void drawIndicator(Canvas canvas, int width, int height) {
        // The stripe spans from -height to 2*height, which is three heights tall and centred on
        // the area.
        bounds.top = -height;
        bounds.bottom = (float) 2 * height;
        roundRect.set(0, 0, width, height);
        clipPath.reset();
        clipPath.addRoundRect(roundRect, DensityUtil.dpToPx(4.0f), DensityUtil.dpToPx(4.0f), Path.Direction.CW);
        // The clip path is rebuilt here before drawing, so it matches the width and height just
        // passed in.
        draw(canvas);
    }

    // Draws a rotated stripe clipped to the rounded rect, only while the animator runs.
    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn unless an animator exists and is running.
        if (animator != null && animator.isRunning()) {
            bounds.left = startX;
            bounds.right = bounds.left + indicatorWidth;
            // The save and restore pair keep the clip and the rotation from leaking into the
            // caller's later drawing.
            canvas.save();
            canvas.clipPath(clipPath);
            // The clip is set before the rotation, so the rounded rectangle stays axis-aligned
            // while only the stripe turns.
            canvas.rotate(rotationAngle, bounds.left + bounds.width() / 2, bounds.top + bounds.height() / 2);
            canvas.drawRect(bounds, paint);
            canvas.restore();
        }
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.top = -bounds.height();
        this.bounds.bottom = bounds.bottom * 1.0f + bounds.height();
        roundRect.set(bounds);
        clipPath.reset();
        clipPath.addRoundRect(roundRect, DensityUtil.dpToPx(4.0f), DensityUtil.dpToPx(4.0f), Path.Direction.CW);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
