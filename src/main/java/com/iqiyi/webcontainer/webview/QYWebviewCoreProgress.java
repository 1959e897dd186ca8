/*
 * Draws load progress as a gradient bar whose width is the progress fraction times the view's
 * width. setProgress jumps straight to a value, and animateTo eases there from the current value.
 * Both share the one animator field, so a new call cancels any running animation. animateTo passes
 * its animation's start, cancel and end to an optional listener.
 */
package com.iqiyi.webcontainer.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/** The page's load progress: a bar across the top, drawn from startColor to endColor. */
public class QYWebviewCoreProgress extends View {
    /**
     * Read at every draw, so a color change shows after the next invalidate.
     */
    public int startColor;
    public int endColor;
    /**
     * Fraction of the width to fill: 0.5 on a 400-pixel-wide view fills 200 pixels.
     */
    private float progress;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QYWebviewCoreProgress(Context context) {
        super(context);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        this.progress = progress;
        invalidate();
    }

    /** Animates the bar to progress (0..1) in duration ms. */
    public void animateTo(float target, int duration, final ProgressAnimationListener listener) {
        if (animator != null) {
            // Cancelling fires the old listener's onAnimationCancel and then its onAnimationEnd,
            // so an earlier caller hears that its animation stopped.
            animator.cancel();
        }
        // Starts from the current value, which may be partway through an animation, so the bar
        // carries on from where it is rather than snapping.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd();
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getWidth() * progress;
        // Zero or negative progress, or a zero width, draws nothing.
        if (right <= 0) {
            return;
        }
        // The gradient spans only the filled part, so the whole start-to-end color range shows at
        // any progress.
        paint.setShader(new LinearGradient(0, 0, right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
