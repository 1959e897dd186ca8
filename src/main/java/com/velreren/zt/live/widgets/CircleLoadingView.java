/*
 * Draws a round-capped arc of at most 300 degrees in a square centred in the view. Outside
 * loading, its sweep follows visibleHeight over headerThresh; while loading, a ValueAnimator turns
 * it once every 800 ms and redraws each frame. setVisibleHeight is fed by the pull, startLoading
 * and stopLoading bracket the refresh, and detaching stops the turn. Subclasses draw with the same
 * paint and rotation through the protected getters.
 */
package com.velreren.zt.live.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The pull-to-refresh spinner: while the list is pulled, its arc grows with the pulled height up
 * to the header threshold; while loading, the arc turns. SpinLoadingView turns the same way.
 */
public class CircleLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private boolean autoAnimation;
    private boolean staticPlay;
    private int paddingVertical;
    /**
     * Starts at 1, and setHeaderThresh keeps it at least 1, so the division in onDraw never
     * divides by zero.
     */
    private int headerThresh = 1;
    private int visibleHeight;
    /** Turns after the first one; -1 turns until stopped. */
    private int repeatCount = -1;
    private float rotation;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#00CC36"));
    }

    /** Starts turning on its own once it is attached and shown. */
    public void setAutoAnimation(boolean autoAnimation) {
        this.autoAnimation = autoAnimation;
    }

    /** Draws the whole arc while loading, whatever the pulled height. */
    public void setStaticPlay(boolean staticPlay) {
        this.staticPlay = staticPlay;
    }

    public void setPaddingVertical(int padding) {
        this.paddingVertical = padding;
        invalidate();
    }

    /** The pulled height at which the arc is complete. */
    public void setHeaderThresh(int thresh) {
        // Zero or a negative value becomes 1, so then any positive pulled height completes the
        // arc.
        this.headerThresh = Math.max(1, thresh);
    }

    public void setVisibleHeight(int height) {
        this.visibleHeight = height;
        invalidate();
    }

    public void setLoadingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        if (animator != null) {
            animator.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount);
        }
    }

    protected Paint getLoadingPaint() {
        return paint;
    }

    /** How far the arc has turned, in degrees. */
    protected float getLoadingRotation() {
        return rotation;
    }

    public boolean isLoading() {
        return animator != null && animator.isRunning();
    }

    public void startLoading() {
        // A second call while turning keeps the running animator instead of restarting the turn
        // from 0.
        if (isLoading()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(800);
        animator.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator moves rotation linearly from 0 to 360 each turn; for example, 200
                // ms into an 800 ms turn, rotation is 90 and the arc starts at 90 - 90 = 0
                // degrees.
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
            // Dropping the animator makes isLoading false, which ends staticPlay's full arc, and
            // the next startLoading builds a fresh animator.
            animator = null;
        }
        rotation = 0;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoAnimation && getVisibility() == VISIBLE) {
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // The side is the smaller of the width and the height less both paddings, minus one stroke
        // width so the stroke stays inside; for example, 40 x 50 with padding 5 and a 6 px stroke
        // gives min(40, 40) - 6 = 34.
        float size = Math.min(getWidth(), getHeight() - 2 * paddingVertical) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        // For example, visibleHeight 30 with headerThresh 60 gives a 150-degree sweep, and from 60
        // on the sweep stays at 300.
        float sweep = (staticPlay && isLoading()) ? 300f
                : 300f * Math.min(1f, (float) visibleHeight / headerThresh);
        // The -90 puts the start at the top, because drawArc measures 0 degrees from three
        // o'clock.
        canvas.drawArc(oval, rotation - 90f, sweep, false, paint);
    }
}
