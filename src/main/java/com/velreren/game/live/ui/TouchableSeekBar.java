/*
 * A SeekBar that jumps to the touched position on touch-down and can draw coloured segment lines
 * across its track. On ACTION_DOWN, onTouchEvent maps the touch x to a progress value. It applies
 * that value through ProgressBar's hidden setter, found by reflection, and falls back to
 * setProgress when reflection fails. setExtTime stores the segments and makes the progress layers
 * transparent. onDraw then converts each segment's start and end into line points drawn under the
 * normal bar. Drawing, segment updates and progress setters are synchronized on the view.
 */
package com.velreren.game.live.ui;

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

import com.velreren.game.live.R;
import com.velreren.zt.live.player.widgets.ExtTimeSegment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TouchableSeekBar extends SeekBar {

    /**
     * Becomes false once the reflective lookup fails, which stops further lookups and sends every
     * update through setProgress.
     */
    private boolean reflectionAvailable = true;
    private Method progressMethod = null;
    private int extTimeMode = 0;
    private List<ExtTimeSegment> extTimes = new ArrayList<>();

    /**
     * Four floats per segment, as start x, start y, end x, end y, in the layout that
     * Canvas.drawLines expects.
     */
    private float[] linePoints = null;

    private Paint paint;

    private int lineColor;

    public TouchableSeekBar(Context context) {
        super(context);
        paint = new Paint();
        initProgressMethod();
    }

    public TouchableSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.player_seekbar);
        // Index 0 is the first attribute of the player_seekbar styleable. An unset color gives 0,
        // which is fully transparent.
        lineColor = a.getColor(0, 0);
        a.recycle();
        paint = new Paint();
        initProgressMethod();
    }

    public TouchableSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.player_seekbar);
        lineColor = a.getColor(0, 0);
        a.recycle();
        paint = new Paint();
        initProgressMethod();
    }

    /**
     * The hidden method's name and parameters differ by API level: a three-argument method from N
     * onward, a two-argument setProgress before that. Any lookup failure switches to the public
     * setter.
     */
    private void initProgressMethod() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressMethod = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
                progressMethod.setAccessible(true);
            } else {
                progressMethod = ProgressBar.class.getDeclaredMethod("setProgress", int.class, boolean.class);
                progressMethod.setAccessible(true);
            }
        } catch (Exception e) {
            progressMethod = null;
            reflectionAvailable = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The x position is taken relative to the start of the track. A touch left or
                // right of the track is clamped to 0 or to max.
                float eventX = event.getX() - getPaddingLeft();
                float width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                if (eventX > width) {
                    setProgressAnimated(getMax());
                } else if (eventX < 0) {
                    setProgressAnimated(0);
                } else {
                    // For example, with a track 400 px wide, max 100 and a touch at eventX 200,
                    // progress is round(200 × 100 / 400) = 50.
                    int progress = Math.round(eventX * getMax() / width);
                    setProgressAnimated(progress);
                }
                break;
            }
            default:
                break;
        }
        // The superclass still receives the event, so dragging and the listener callbacks work as
        // usual after the jump.
        return super.onTouchEvent(event);
    }

    /**
     * Sets the progress through ProgressBar's hidden method with the "fromUser" flag,
     * falling back to setProgress when reflection is not available.
     */
    protected void setProgressAnimated(int progress) {
        try {
            // Retries the lookup if the method is missing while reflection has not yet failed.
            if (progressMethod == null && reflectionAvailable) {
                initProgressMethod();
            }
            if (reflectionAvailable) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The second argument is the fromUser flag described in the Javadoc above.
                    progressMethod.invoke(this, progress, true, false);
                } else {
                    //noinspection JavaReflectionInvocation
                    progressMethod.invoke(this, progress, true);
                }
            } else {
                setProgress(progress);
            }
        } catch (Exception e) {
            // Any invoke failure, such as an access or argument error, falls back to the public
            // setter.
            setProgress(progress);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The points are recomputed on each draw, so changes to size, padding or max are picked
        // up. The lines are drawn before super.onDraw, so the bar and thumb paint over them.
        computeLinePoints();
        if (linePoints != null && linePoints.length > 0) {
            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(dpToPx(2));
            canvas.drawLines(linePoints, paint);
        }
        super.onDraw(canvas);
    }

    private void computeLinePoints() {
        if (extTimes != null && !extTimes.isEmpty()) {
            linePoints = new float[extTimes.size() * 4];
            for (int i = 0; i < extTimes.size(); i++) {
                ExtTimeSegment extTime = extTimes.get(i);
                // 起始坐标
                linePoints[i*4] = getLeft() + getPaddingLeft() + ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * 1F * extTime.start/ getMax());
                // Both ends sit on the vertical centre, so each segment is a horizontal line.
                linePoints[i*4 + 1] = getMeasuredHeight()/2F;
                // 终点坐标
                linePoints[i*4 + 2] = getLeft() + getPaddingLeft() + ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * 1F * extTime.end/ getMax());
                linePoints[i*4 + 3] = getMeasuredHeight()/2F;
            }
        } else {
            linePoints = null;
        }
    }

    /**
     * Null or empty segments only clear the lines. Non-empty segments also make the progress and
     * secondary-progress layers transparent, so the filled part of the bar no longer hides the
     * segments. This assumes the progress drawable is a LayerDrawable whose layers are
     * ScaleDrawables wrapping GradientDrawables, otherwise the casts throw.
     */
    public synchronized void setExtTime(List<ExtTimeSegment> extTimes) {
        this.extTimes = extTimes;
        computeLinePoints();
        if (extTimes != null && !extTimes.isEmpty()) {
            LayerDrawable layerDrawable = (LayerDrawable)getProgressDrawable();
            ScaleDrawable progressDrawable = (ScaleDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
            GradientDrawable gradientDrawable = (GradientDrawable)progressDrawable.getDrawable();
            gradientDrawable.setColor(Color.TRANSPARENT);
            progressDrawable = (ScaleDrawable) layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
            gradientDrawable = (GradientDrawable)progressDrawable.getDrawable();
            gradientDrawable.setColor(Color.TRANSPARENT);

            extTimeMode = 1;
            setSelected(true);
        }
        invalidate();
    }

    private int dpToPx(int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 2 dp at density
        // 2.75 is 5.5 + 0.5 = 6 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Made synchronized so progress updates share the view's lock with onDraw and setExtTime.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        super.setSecondaryProgress(secondaryProgress);
    }
}
