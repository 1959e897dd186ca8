/*
 * ViewPager whose touch handling can be switched off: while touchLocked is true, dispatch,
 * interception and touch handling all return false, so neither the pager nor its pages react to
 * gestures.
 */
package com.velreren.zt.live.player.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DispatchEventViewPager extends ViewPager {

    private boolean touchLocked = false;

    public DispatchEventViewPager(Context context) {
        super(context);
    }

    public DispatchEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchLocked(boolean touchLocked) {
        this.touchLocked = touchLocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.touchLocked) {
            return false;
        }

        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.touchLocked) {
            return false;
        }

        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Returning false here also keeps the event from child pages, and a refused down event
        // means the rest of that gesture is not delivered to this view.
        if (this.touchLocked) {
            return false;
        }

        return super.dispatchTouchEvent(motionEvent);
    }
}
