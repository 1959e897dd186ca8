/*
 * A ScrollView that, on each touch it receives, looks in its own subtree for the WheelView tagged
 * "com.wx.wheelview" and tells that wheel's parent chain that interception is allowed again, so
 * ancestors can take the gesture back from the wheel.
 */
package com.velreren.live.push.ui.widget.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context) {
        super(context);

        init();
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 通知父类WheelView中截获事件
                WheelView wheel = (WheelView) findViewWithTag("com.wx.wheelview");
                if (wheel != null) {
                    wheel.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }
}
