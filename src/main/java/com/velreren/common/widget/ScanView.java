/*
 * A ValueAnimator sweeps the fraction from 0 to 1 and back every 1.5 s without end. Each update
 * stores the fraction and invalidates, and onDraw maps it to a y between 0 and the drawn height.
 * Attaching starts the sweep and detaching cancels it; stopScan also hides the view, and startScan
 * shows it again.
 */
package com.velreren.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A scan line that runs down and up again over the scan height (the whole view until one is set),
 * while scanning; it starts scanning when attached.
 */
public class ScanView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * -1 means unset; any value not above 0 makes onDraw use the full view height.
     */
    private float scanHeight = -1f;
    private float fraction;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GREEN);
        linePaint.setStrokeWidth(4f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void setScanHeight(float height) {
        scanHeight = height;
        invalidate();
    }

    public void startScan() {
        setVisibility(VISIBLE);
        // Calling start on a running animator restarts it, so this guard keeps the line from
        // jumping back to the top.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopScan() {
        animator.cancel();
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScan();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling first stops the endless animator from invalidating, and holding, a view that
        // is no longer shown.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scan height is capped at the view's height: 500 in a 400-px view sweeps 0 to 400,
        // and at fraction 0.5 the line sits at y 200.
        float height = scanHeight > 0 ? Math.min(scanHeight, getHeight()) : getHeight();
        float y = height * fraction;
        canvas.drawLine(0, y, getWidth(), y, linePaint);
    }
}
