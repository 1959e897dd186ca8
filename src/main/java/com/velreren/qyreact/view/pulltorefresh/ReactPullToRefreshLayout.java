/*
 * Adapts the pull-to-refresh layout to children added by React Native. Children are sorted into
 * header, scrollable and footer slots by insertion index and type. When the layout takes over a
 * drag, React Native is told a native gesture started. Every layout request also posts a follow-up
 * runnable.
 */
package com.velreren.qyreact.view.pulltorefresh;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.NativeGestureUtil;

public class ReactPullToRefreshLayout extends PullToRefreshLayout {
    public ReactPullToRefreshLayout(ReactContext context) {
        super(context);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the drag is taken, React Native is notified so its JS touch handling for this
        // gesture is cancelled.
        boolean handled = super.onInterceptTouchEvent(event);
        if (handled) {
            NativeGestureUtil.notifyNativeGestureStarted(this, event);
            return true;
        }
        return false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The child is added before the count check, so a fourth child is already attached when
        // the exception is thrown.
        super.addView(child, index, params);
        if (getChildCount() > 3) {
            throw new UnsupportedOperationException("can only contains 3 children");
        }
        // Index 0 holds either the scrollable or the header; a ScrollView there also loses its
        // over-scroll glow so the pull offset alone shows the edge.
        if (index == 0) {
            if (!(child instanceof ScrollView) && !(child instanceof androidx.core.widget.NestedScrollView) && !(child instanceof RecyclerView) && !(child instanceof IPullToRefresh)) {
                throw new UnsupportedOperationException("Header View must implement IPullToRefresh");
            } else {
                if (child instanceof ScrollView) {
                    ((ScrollView)child).setOverScrollMode(OVER_SCROLL_NEVER);
                    setScrollableView((ScrollView) child);
                }
                if (child instanceof androidx.core.widget.NestedScrollView) {
                    setScrollableView((androidx.core.widget.NestedScrollView) child);
                }
                if (child instanceof RecyclerView) {
                    setScrollableView((ViewGroup) child);
                }
                if (child instanceof IPullToRefresh) {
                    setHeaderView((IPullToRefresh) child);
                }
            }
        }
        // At index 1 an IPullToRefresh becomes the footer, so with no header the order
        // [ScrollView, footer] works; with a header, the order is [header, scrollable, footer].
        if (index == 1) {
            if (!(child instanceof ScrollView) && !(child instanceof androidx.core.widget.NestedScrollView) && !(child instanceof RecyclerView) && !(child instanceof IPullToRefresh)) {
                throw new UnsupportedOperationException("ScrollableView is not a ScrollView so can't addView");
            } else {
                if (child instanceof ScrollView) {
                    ((ScrollView)child).setOverScrollMode(OVER_SCROLL_NEVER);
                    setScrollableView((ScrollView) child);
                }
                if (child instanceof androidx.core.widget.NestedScrollView) {
                    setScrollableView((androidx.core.widget.NestedScrollView) child);
                }
                if (child instanceof RecyclerView) {
                    setScrollableView((ViewGroup) child);
                }
                if (child instanceof IPullToRefresh) {
                    setFooterView((IPullToRefresh) child);
                }
            }
        }
        if (index == 2) {
            // Other kinds of view at index 2 are kept as children but given no role.
            if (child instanceof IPullToRefresh) {
                setFooterView((IPullToRefresh) child);
            }
        }
    }


    private Runnable layoutRunnable;

    //每次请求布局后，再post一个布局任务
    @Override
    public void requestLayout() {
        super.requestLayout();
        // Created on first use, so every call posts the same object.
        if (layoutRunnable == null) {
            layoutRunnable = new LayoutRequestRunnable(this);
        }
        post(layoutRunnable);
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
    }
}
