/*
 * SeekBar that jumps to the tapped position on touch down and can draw highlighted time ranges on
 * its track. The jump goes through ProgressBar's non-public progress setter, looked up by
 * reflection, and falls back to the public setProgress when that lookup or call fails. buildLines
 * turns the ranges given to setExtTime into line coordinates, which onDraw paints in the attribute
 * color before the normal bar is drawn over them.
 */
package com.velreren.zt.live.player.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.velreren.zt.live.player.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class QYVideoViewSeekBar extends SeekBar {

    private Paint paint;

    /**
     * Cleared when the reflective lookup fails, after which applyProgress uses setProgress
     * instead.
     */
    private boolean useReflection = true;

    private Method progressMethod = null;

    /**
     * Color from the ext_progress_background attribute, 0 when absent; used to paint the range
     * lines.
     */
    private int backgroundColor = 0;

    private List<ExtTimeSegment> extTimes = new ArrayList<>();

    /**
     * Flat x0, y0, x1, y1 quadruples for Canvas.drawLines, one per segment; null when there are no
     * segments.
     */
    private float[] lines = null;

    public QYVideoViewSeekBar(Context context) {
        super(context);
        paint = new Paint();
        initProgressMethod();
    }

    public QYVideoViewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.ext_progress_background});
        if (a != null) {
            backgroundColor = a.getColor(0, 0);
            a.recycle();
        }

        paint = new Paint();

        initProgressMethod();
    }

    public QYVideoViewSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.ext_progress_background});
        if (a != null) {
            backgroundColor = a.getColor(0, 0);
            a.recycle();
        }

        paint = new Paint();

        initProgressMethod();
    }

    private void initProgressMethod() {
        try {
            // The internal setter's signature differs by API level: three parameters from N on,
            // two before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressMethod = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
                progressMethod.setAccessible(true);
            } else {
                progressMethod = ProgressBar.class.getDeclaredMethod("setProgress", int.class, boolean.class);
                progressMethod.setAccessible(true);
            }
        } catch (Exception e) {
            progressMethod = null;
            useReflection = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event is handled here, and super still gets every event. Example: padding
        // 10 on both sides and measured width 220 give a 200px track; a tap at x 110 gives value
        // 100, and with max 100 the progress is round(100 * 100 / 200) = 50. Taps in the padding
        // clamp to 0 or max.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float value = event.getX() - getPaddingLeft();
            float width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            if (value > width) {
                applyProgress(getMax());
            } else if (value  < 0) {
                applyProgress(0);
            } else {
                applyProgress(Math.round(value * getMax() / width));
            }
        }
        return super.onTouchEvent(event);
    }

    protected void applyProgress(int progress) {
        try {
            // Retries the lookup when it has not been done yet, unless an earlier attempt already
            // failed.
            if (progressMethod == null && useReflection) {
                initProgressMethod();
            }
            if (useReflection) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressMethod.invoke(this, progress, true, false);
                } else {
                    progressMethod.invoke(this, progress, true);
                }
            } else {
                setProgress(progress);
            }

        } catch (Exception e) {
            // Any reflection failure, including an exception thrown by the invoked setter, falls
            // back to the public setter.
            setProgress(progress);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Lines are rebuilt on each draw so they follow the current size and max; drawing them
        // before super.onDraw puts the bar, thumb included, on top of them.
        buildLines();
        if (lines != null && lines.length > 0) {
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(dpToPx(2));
            canvas.drawLines(lines, paint);
        }
        super.onDraw(canvas);
    }

    private void buildLines() {
        if (extTimes == null || extTimes.isEmpty()) {
            this.lines = null;
            return;
        }

        this.lines = new float[extTimes.size() * 4];
        for (int i = 0; i < extTimes.size(); i++) {
            final ExtTimeSegment segment = extTimes.get(i);
            // Maps a segment boundary from progress units to pixels: with left 0, padding 10,
            // track 200 and max 100, start 25 becomes 0 + 10 + 200 * 25 / 100 = 60.
            lines[i * 4] = getLeft() + getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * 1.0f * segment.start / getMax();
            lines[i * 4 + 1] = getMeasuredHeight() / 2.f;
            lines[i * 4 + 2] = getLeft() + getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * 1.0f * segment.end / getMax();
            lines[i * 4 + 3] = getMeasuredHeight() / 2.f;
        }
    }

    public synchronized void setExtTime(final List<ExtTimeSegment> list) {
        this.extTimes = list;
        buildLines();
        if (list != null && !list.isEmpty()) {
            // Requires the progress drawable to be a LayerDrawable whose progress and
            // secondaryProgress layers are ScaleDrawables wrapping GradientDrawables; any other
            // drawable throws here. Making both layers transparent leaves the range lines as the
            // visible fill.
            GradientDrawable progress = (GradientDrawable) (((ScaleDrawable)((LayerDrawable) getProgressDrawable()).findDrawableByLayerId(android.R.id.progress)).getDrawable());
            progress.setColor(Color.TRANSPARENT);
            GradientDrawable sprogress = (GradientDrawable) (((ScaleDrawable)((LayerDrawable) getProgressDrawable()).findDrawableByLayerId(android.R.id.secondaryProgress)).getDrawable());
            sprogress.setColor(Color.TRANSPARENT);
            setSelected(true);
        }
        invalidate();
    }

    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // The added 0.5 rounds to nearest before truncation: 2dp at density 1.5 gives 3.5, cast to
        // 3.
        return (int) ((float) dp * density + 0.5d);
    }

    /**
     * Overridden so it is synchronized on the same lock as onDraw and setExtTime.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    public synchronized void setSecondaryProgress(int progress) {
        super.setSecondaryProgress(progress);
    }
}
