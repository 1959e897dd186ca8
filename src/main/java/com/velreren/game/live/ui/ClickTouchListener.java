package com.velreren.game.live.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A touch listener that reads a tap (down and up close together, soon enough) as a click and
 * hands it to onClick; other touches pass on untouched.
 */
public abstract class ClickTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private long downTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop
                        && event.getEventTime() - downTime <= ViewConfiguration.getLongPressTimeout()) {
                    onClick(v);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public abstract void onClick(View v);
}
