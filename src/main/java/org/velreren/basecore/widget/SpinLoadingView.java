/*
 * Draws a 270-degree arc turned by the base view's loading rotation, in a square fitted to the
 * padded area. With auto play on, attach and visibility changes decide whether it runs.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.zt.live.widgets.CircleLoadingView;

/**
 * A loading spinner: an arc that turns while it plays. With auto play on, it plays whenever it is
 * shown and attached, and stops when hidden or detached.
 */
public class SpinLoadingView extends CircleLoadingView {

    private final RectF oval = new RectF();
    private boolean autoPlay;

    public SpinLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 2.5 dp, converted to pixels with the screen density.
        getLoadingPaint().setStrokeWidth(2.5f * getResources().getDisplayMetrics().density);
        setRepeatCount(0);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        updatePlaying();
    }

    /**
     * With auto play off this does nothing, so starting and stopping are left to the caller.
     */
    private void updatePlaying() {
        if (autoPlay && isAttachedToWindow() && isShown()) {
            startLoading();
        } else if (autoPlay) {
            stopLoading();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updatePlaying();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updatePlaying();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getLoadingPaint();
        float stroke = paint.getStrokeWidth();
        // Removing the stroke keeps the line, which is drawn centred on the oval's edge, inside
        // the content.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        // For example, 100×60 with no padding and stroke 5 gives size 55, and the oval starts at
        // (22.5, 2.5).
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        // Subtracting 90 degrees makes rotation 0 start the arc at the top.
        canvas.drawArc(oval, getLoadingRotation() - 90f, 270f, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped, the spinner is as wide as it is tall.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Height is taken as the spec's size in any mode. resolveSize then caps the copied width
        // under an AT_MOST limit.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : height;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }
}
