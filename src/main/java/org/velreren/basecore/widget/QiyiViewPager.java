/*
 * ViewPager whose touch paging can be switched off. Exceptions from the base touch handling are
 * logged, and the event is treated as unhandled.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import log.Logger;

public class QiyiViewPager extends ViewPager {

    protected boolean scrollEnabled = true;

    public QiyiViewPager(Context context) {
        super(context);
    }

    public QiyiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // When scrolling is disabled the base class never sees the event, so no swipe starts
            // and children keep receiving touches.
            return scrollEnabled && super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            Logger.e("QiyiViewPager", "onInterceptTouchEvent error ", e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return scrollEnabled && super.onTouchEvent(event);
        } catch (Exception e) {
            Logger.e("QiyiViewPager", "onTouchEvent error ", e);
        }
        return false;
    }

    /**
     * Affects touch only, since programmatic page changes go through methods not overridden here.
     */
    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }
}
