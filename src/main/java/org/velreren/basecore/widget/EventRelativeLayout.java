/*
 * Relative layout that can clip its drawing to a rounded rectangle and that logs where a touch
 * went down and came up. The radius comes from the round_radius attribute or from
 * setRoundLayoutRadius. onLayout sizes a rectangle to the measured bounds and adds a rounded
 * rectangle to clipPath, which draw applies whenever the radius is positive. Touch coordinates are
 * recorded in dispatchTouchEvent before children see the event, and the event is never consumed
 * there.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.velreren.widget.R;

import debug.DebugLog;

public class EventRelativeLayout extends RelativeLayout {
    private int roundRadius = 0;
    private Path clipPath;
    private RectF rect;
    private float roundLayoutRadius;
    private int adClickX = 0;
    private int touchDownX = 0, touchDownY = 0, touchUpX = 0, touchUpY = 0;

    public EventRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public EventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EventRelativeLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        // Without this a ViewGroup with no background may skip draw(Canvas), and the clipping
        // override below would never run.
        setWillNotDraw(false);

        roundLayoutRadius = 0;
        clipPath = new Path();
        rect = new RectF();
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EventRelativeLayout);
            roundLayoutRadius = typedArray.getDimensionPixelSize(R.styleable.EventRelativeLayout_round_radius, 0);
            typedArray.recycle();
        }
    }

    /**
     * Only ACTION_DOWN and ACTION_UP are stored; moves and cancels are ignored. Coordinates are
     * relative to this view and truncated to int, so 12.7 becomes 12.
     */
    private void recordTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = (int) event.getX();
                touchUpY = (int) event.getY();
                DebugLog.log("EventRelativeLayout", " ad location click " + touchDownX + " " + touchDownY + " ---" + touchUpX + " " + touchUpY);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        recordTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        // A radius of 0, the default when no attribute is given, leaves drawing unclipped.
        if (roundLayoutRadius > 0) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Uses local coordinates from (0, 0) to the measured size, so the clip follows this view's
        // own bounds.
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        clipPath.addRoundRect(rect, roundLayoutRadius, roundLayoutRadius, Path.Direction.CW);
    }

    /**
     * 设置圆角
     *
     * @param radius 圆角半径
     */
    public void setRoundLayoutRadius(float radius) {
        // Builds the rounded outline from the rect of the last layout; before the first layout the
        // rect is still empty. postInvalidate can be called from any thread.
        roundLayoutRadius = radius;
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        postInvalidate();
    }
}
