/*
 * Draws a ring-shaped progress mark for a loading dialog. start runs an endless spin animator that
 * moves rotation; setResult cancels it, records the result in state and runs a 400 ms animator
 * whose resultProgress closes the arc and shows the mark, telling the listener at its start and
 * end. draw reads state, rotation and resultProgress on each frame, and the animators' update
 * listeners call invalidateSelf to bring one about.
 */
package loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * The loading dialog's progress mark: an arc that turns while loading; given a result, the arc
 * closes into a circle and a tick (success, 1) or a cross (failure, 2) is drawn into it. The
 * listener hears the result start (event 1) and its end (event 2, isEnd).
 */
public class LoadingDrawable extends Drawable implements Animatable {

    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILURE = 2;
    public static final int EVENT_START = 1;
    public static final int EVENT_END = 2;

    public interface DialogResultListener {
        void onStateChanged(int state, int event, boolean isEnd);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path mark = new Path();
    private int trackColor;
    private int progressColor = 0xFF1CC46C;
    /**
     * Once set to a result it never returns to loading, so start does nothing afterwards.
     */
    private int state = STATE_LOADING;
    private float rotation;
    /**
     * Goes from 0 to 1 over the result animation; draw uses it to grow the arc and to decide
     * whether the mark shows.
     */
    private float resultProgress;
    private DialogResultListener resultListener;
    private ValueAnimator spinAnimator;
    private ValueAnimator resultAnimator;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4f);
    }

    /** The colour of the ring behind the arc (0: none) and of the arc and the result mark. */
    public void setColors(int trackColor, int progressColor) {
        this.trackColor = trackColor;
        this.progressColor = progressColor;
        invalidateSelf();
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        invalidateSelf();
    }

    public void setResultListener(DialogResultListener listener) {
        this.resultListener = listener;
    }

    /** Ends the loading with a success (1) or a failure (2) mark. */
    public void setResult(int result) {
        // Any other value, STATE_LOADING included, is ignored and changes nothing.
        if (result != STATE_SUCCESS && result != STATE_FAILURE) {
            return;
        }
        state = result;
        // Cancelling freezes rotation, which draw no longer reads once state holds a result.
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        // The listener hears EVENT_START, with the new state, before the animation begins.
        notifyState(EVENT_START, false);
        resultAnimator = ValueAnimator.ofFloat(0f, 1f);
        resultAnimator.setDuration(400);
        resultAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                resultProgress = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        resultAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when stop cancels the animator, since ValueAnimator calls
                // onAnimationEnd after a cancel, so the listener still gets EVENT_END and the full
                // circle is drawn.
                resultProgress = 1f;
                notifyState(EVENT_END, true);
            }
        });
        resultAnimator.start();
    }

    private void notifyState(int event, boolean isEnd) {
        if (resultListener != null) {
            resultListener.onStateChanged(state, event, isEnd);
        }
    }

    @Override
    public void start() {
        // Returns early while spinning, so repeated starts don't stack animators.
        if (state != STATE_LOADING || isRunning()) {
            return;
        }
        // One turn a second, repeated until cancelled; the linear interpolator keeps the speed
        // even.
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(1000);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        spinAnimator.start();
    }

    @Override
    public void stop() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        if (resultAnimator != null) {
            resultAnimator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        // Only the spin counts as running, not the result animation.
        return spinAnimator != null && spinAnimator.isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Insetting by the whole stroke width keeps the stroke inside the bounds.
        float inset = paint.getStrokeWidth();
        oval.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        if (trackColor != 0) {
            paint.setColor(trackColor);
            canvas.drawOval(oval, paint);
        }
        paint.setColor(progressColor);
        if (state == STATE_LOADING) {
            // Canvas angles start at three o'clock, so -90 puts the start at twelve; the
            // 270-degree arc leaves a quarter gap that turns with rotation.
            canvas.drawArc(oval, rotation - 90f, 270f, false, paint);
            return;
        }
        // Sweep is 270 + 90 × resultProgress: 270 at 0, 315 at 0.5 and a full 360-degree circle at
        // 1, always starting at twelve.
        canvas.drawArc(oval, -90f, 270f + 90f * resultProgress, false, paint);
        float w = oval.width();
        float h = oval.height();
        mark.reset();
        if (state == STATE_SUCCESS) {
            // Points are fractions of the oval, so the mark scales with the bounds.
            mark.moveTo(oval.left + w * 0.28f, oval.top + h * 0.52f);
            mark.lineTo(oval.left + w * 0.45f, oval.top + h * 0.68f);
            mark.lineTo(oval.left + w * 0.74f, oval.top + h * 0.36f);
        } else {
            mark.moveTo(oval.left + w * 0.33f, oval.top + h * 0.33f);
            mark.lineTo(oval.left + w * 0.67f, oval.top + h * 0.67f);
            mark.moveTo(oval.left + w * 0.67f, oval.top + h * 0.33f);
            mark.lineTo(oval.left + w * 0.33f, oval.top + h * 0.67f);
        }
        // The mark appears whole from the first frame of the result animation rather than stroke
        // by stroke.
        if (resultProgress > 0f) {
            canvas.drawPath(mark, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because only the stroked ring and mark are painted.
        return PixelFormat.TRANSLUCENT;
    }
}
