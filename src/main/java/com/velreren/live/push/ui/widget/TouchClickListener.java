/*
 * Turns a touch sequence on a view into either a tap or a series of drag deltas. DOWN records the
 * start point and the previous point in raw screen coordinates. Each MOVE reports the offset since
 * the previous event through onMove, and UP calls onClick if the finger stayed within touch slop
 * on both axes. Otherwise UP sends one last move.
 */
package com.velreren.live.push.ui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class TouchClickListener implements View.OnTouchListener {

    private float mPreviousX = 0;
    private float mPreviousY = 0;

    private float mStartX = 0;
    private float mStartY = 0;

    public abstract void onMove(float dx, float dy);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPreviousX = mStartX = event.getRawX();
            mPreviousY = mStartY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // With slop 16, a DOWN at (100,200) and an UP at (110,205) give offsets of 10 and 5,
            // both under 16, so this counts as a click.
            if (Math.abs(event.getRawX() - mStartX) < touchSlop
                    && Math.abs(event.getRawY() - mStartY) < touchSlop) {
                onClick(view);
            } else {
                moveTo(event.getRawX(), event.getRawY());
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveTo(event.getRawX(), event.getRawY());
        }

        // Returning true consumes every event, so the view's own click handling never runs.
        return true;
    }

    public void onClick(View v) {
    }

    private void moveTo(float x, float y) {
        onMove(x - mPreviousX, y - mPreviousY);
        mPreviousX = x;
        mPreviousY = y;
    }
}
