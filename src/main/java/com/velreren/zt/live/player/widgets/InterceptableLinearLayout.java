/*
 * LinearLayout that reports the start and end of each touch gesture to a TouchInterceptListener
 * without taking events from its children. onInterceptTouchEvent sees events on their way to
 * children, while the OnTouchListener sees events that reach the layout itself.
 */
package com.velreren.zt.live.player.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class InterceptableLinearLayout extends LinearLayout {

    TouchInterceptListener interceptListener;

    public InterceptableLinearLayout(Context context) {
        this(context, null);
    }

    public InterceptableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Catches gestures no child consumed; returning true keeps the layout as the target for
        // the rest of the gesture, so its up or cancel is still reported. For such a gesture the
        // down is reported twice, once from onInterceptTouchEvent and once here.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_CANCEL
                        || ev.getAction() == MotionEvent.ACTION_UP) {

                    if (interceptListener != null) {
                        interceptListener.onTouchUp();
                    }
                }  else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (interceptListener != null) {
                        interceptListener.onTouchDown();
                    }
                }
                return true;
            }
        });
    }

    public void setOnInterceptTouchListener(TouchInterceptListener listener) {
        this.interceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_UP) {

            if (interceptListener != null) {
                interceptListener.onTouchUp();
            }
        }  else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (interceptListener != null) {
                interceptListener.onTouchDown();
            }
        }
        // Returning false leaves every event to the children while still observing it.
        return false;
    }
}
