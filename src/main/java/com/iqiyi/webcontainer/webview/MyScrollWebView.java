/*
 * Adds a pull-down effect to a WebView: when the user drags past the top of the content, the view
 * translates down with damping, shows a head TextView and springs back on release. onTouchEvent
 * tracks the finger: down resets state, up or cancel animates the translation back to 0 and marks
 * the touch released, and moves while the head is shown are applied directly. overScrollBy feeds
 * vertical deltas to applyScrollDelta while the finger is down, and applyScrollDelta toggles head
 * visibility and sets both translations. Disabling scrolling or turning on fitSideScroll bypasses
 * this logic and uses plain WebView scrolling.
 */
package com.iqiyi.webcontainer.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.exception.ExceptionReporter;
import androidx.viewpager.widget.ViewPager;

public class MyScrollWebView extends WebView {
    /**
     * Drag offset is divided by this for the translation: an offset of -70 moves the view 20 px.
     */
    final private double dampingFactor = 3.5;
    private boolean scrollEnabled = true;
    private boolean headShown = false;
    private boolean touchReleased = false; // 屏幕上的手指是否已释放
    /**
     * Set when a touch move hides the head; the next overScrollBy consumes it and cancels that
     * frame's scroll.
     */
    private boolean overScrollPending = false;
    private boolean headFollowsContent = true; // 头View是否跟着内容一起滑动呼吸，默认跟随
    private boolean mayBeRedirect = false;
    private boolean fitSideScroll = false; // 为做兼容左右滑动有ViewPager时事件被分发异常的机制

    private TextView headView = null;

    /**
     * Accumulated vertical drag since the head appeared; it is negative while pulling down and
     * reset to 0 on each ACTION_DOWN.
     */
    private int overScrollOffset = 0;
    private int lastTouchY;
    /**
     * Computed once by getHeadHeight and reused while positive.
     */
    private int cachedHeadHeight = 0;
    private ValueAnimator scrollAnimator;

    public MyScrollWebView(Context context) {
        super(context);
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public MyScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public MyScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }

    public void setHeadView(TextView headView) {
        this.headView = headView;
    }

    public void setScrollEnable(boolean enable) {
        scrollEnabled = enable;
    }

    /**
     * 返回上级页面滑动关闭主容器时，内部H5左右滑动的兼容
     *
     * @param enable
     */
    public void setFitSideScrollEnable(boolean enable) {
        this.fitSideScroll = enable;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        boolean result;
        // Disabled scrolling or side-scroll mode passes every call straight to the WebView.
        if (!scrollEnabled || fitSideScroll) {
            result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            return result;
        }

        if (touchReleased) {
            // 如果监听到手指离开屏幕，则系统自己的回滚
        } else {
            // While the finger is down, every delta passes through the head logic; while the head
            // shows, the delta is set to -scrollY so the page content stays at its top while the
            // view itself translates.
            applyScrollDelta(deltaY);

            if (headShown) {
                deltaY = scrollY * -1;
            }
        }
        // One-shot reset requested by onTouchEvent, applied even after release.
        if (overScrollPending) {
            overScrollPending = false;
            deltaY = scrollY * -1;
        }

        result = super.overScrollBy(
                deltaX,
                deltaY,
                scrollX,
                scrollY,
                scrollRangeX,
                scrollRangeY,
                maxOverScrollX,
                maxOverScrollY,
                isTouchEvent);

        return result;
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        // 部分机型上该调用可能抛出异常
        try {
            // Called from every constructor; a throw is reported instead of failing construction.
            super.setOverScrollMode(overScrollMode);
        } catch (Throwable throwable) {
            ExceptionReporter.report(throwable);
        }
    }

    /**
     * 防止左右滑动，viewpager偏移。
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        // When a horizontal scroll hits its limit, the ancestor is allowed to intercept touches
        // again, so a swipe at the edge can move an enclosing pager or list.
        if (clampedX) {
            ViewParent viewPager = findScrollableParent(this);
            viewPager.requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * 触屏监听<br>
     * 当手指触屏并向上滚动时，隐藏页眉<br>
     * 当手指触屏并向下滚动时，显示页眉
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Cleared on every touch event, whatever the mode.
        setMayBeRedirect(false);
        // In side-scroll mode a press asks the ancestor not to intercept, so the page receives the
        // horizontal gesture; the head logic is skipped for that event.
        if (fitSideScroll && ev.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent viewPager = findScrollableParent(this);
            if (viewPager != null) { // 父View可能为空
                viewPager.requestDisallowInterceptTouchEvent(true);
            }
            return super.onTouchEvent(ev);
        }

        if (!scrollEnabled) {
            return super.onTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A new press starts a fresh pull: head hidden, offset 0, finger down.
            headShown = false;
            overScrollOffset = 0;
            touchReleased = false;
            lastTouchY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (headShown) {
                // Same damped distance as in applyScrollDelta; the view animates from there back
                // to 0 while the head view is reset at once.
                int distance = Math.abs((int) (overScrollOffset / dampingFactor + 0.5));
                animateTranslation(distance, 0);
                if (headFollowsContent && headView != null) {
                    headView.setTranslationY(0);
                }
            }
            touchReleased = true;
        }
        // Moves while the head is shown are handled from the touch itself; if the head is still
        // visible the event is consumed so the WebView does not scroll, otherwise a scroll reset
        // is queued for overScrollBy.
        if (!touchReleased && ev.getAction() == MotionEvent.ACTION_MOVE && headShown) {
            // Positive when the finger moves up, matching the sign of scroll deltas.
            int deltaY = lastTouchY - (int) ev.getY();
            lastTouchY = (int) ev.getY();
            applyScrollDelta(deltaY);
            if (headShown) {
                return true;
            }
            overScrollPending = true;
        }

        // Updated for every event so the next move measures from here.
        lastTouchY = (int) ev.getY();

        return super.onTouchEvent(ev);
    }

    private void applyScrollDelta(int deltaY) {
        // 滚动超过顶部时显示页眉
        if ((getScrollY() + deltaY) < getTop()) {
            if (!headShown) {
                showHeadView();
                CoreLog.verbose("ScrollWebView", "show head view");
            }
            headShown = true;
        } else if (overScrollOffset > 0) {
            if (headShown) {
                hideHeadView();
                CoreLog.verbose("ScrollWebView", "hide head view");
            }
            headShown = false;
        }

        if (headShown) {
            overScrollOffset += deltaY;

            // 增加吸附效果
            // 阻尼系数，让用户滑动的速度更慢，以达到吸附的效果。
            if (overScrollOffset <= 0) {
                int distance = Math.abs((int) (overScrollOffset / dampingFactor + 0.5));
                setTranslationY(distance);
                // Once the view has moved past the head's height, the head moves down at half the
                // extra distance: distance 100 with head height 40 gives 30.
                if (headFollowsContent && headView != null && distance >= getHeadHeight()) {
                    headView.setTranslationY((distance - getHeadHeight()) / 2.0f); // 头View以一半速度下移
                }
            }
        } else {
            // Without the head, both translations return to 0.
            setTranslationY(0);
            if (headFollowsContent && headView != null) {
                headView.setTranslationY(0);
            }
        }
    }

    private void showHeadView() {
        if (headView != null) {
            headView.setVisibility(View.VISIBLE);
        }
    }

    private void hideHeadView() {
        if (headView != null) {
            headView.setVisibility(View.GONE);
        }
    }

    private int getHeadHeight() {
        // Height is twice the top padding plus the font's ascent-to-descent span; it is only
        // reached from a call site that has already checked headView for null.
        if (cachedHeadHeight <= 0) {
            Paint paint = new Paint();
            paint.setTextSize(headView.getTextSize());
            paint.setTypeface(headView.getTypeface());
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            cachedHeadHeight = 2 * headView.getPaddingTop()
                    + (fontMetrics.descent - fontMetrics.ascent);
        }
        return cachedHeadHeight;
    }

    /**
     * 回弹动画
     */
    private void animateTranslation(int start, int end) {
        // Reuses one animator and moves translationY from start to end over 200 ms with
        // deceleration.
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
        }
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                setTranslationY(val);
            }
        });
        scrollAnimator.setIntValues(start, end);
        scrollAnimator.setDuration(200);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.start();
    }

    public void setMayBeRedirect(boolean mayBeRedirect) {
        this.mayBeRedirect = mayBeRedirect;
    }

    public boolean isMayBeRedirect() {
        return mayBeRedirect;
    }

    /**
     * 递归遍历webview的父View链，返回直接父View
     *
     * @param child
     * @return 直接父View，没有时为null
     */
    private ViewParent findScrollableParent(View child) {

        // Returns null when there is no parent; in every other case the direct parent is returned,
        // whatever its type.
        ViewParent parent = child.getParent();
        if (parent == null) {
            return null;
        }

        if (parent instanceof ViewPager || parent instanceof AbsListView
                || parent instanceof ScrollView || parent instanceof HorizontalScrollView) {

            return parent;
        }
        if (parent instanceof View) {
            findScrollableParent((View) parent);
            return parent;
        }
        return parent;
    }
}
