/*
 * Shows a header above, or a footer below, a single scrollable child when the user drags past that
 * child's top or bottom edge. It does this by moving its own scroll position: a negative scrollY
 * reveals the header and a positive one reveals the footer. onInterceptTouchEvent decides when a
 * vertical drag belongs to this layout. onTouchEvent then moves the content at 0.8 of the finger
 * movement and advances the one shared PullState. On release, the layout either animates to the
 * refreshing offset and calls the listener, or animates back to 0. All animation goes through one
 * Scroller, which computeScroll drives frame by frame, and scroll changes are sent to JS as scroll
 * events.
 */
package com.velreren.qyreact.view.pulltorefresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.scroll.OnScrollDispatchHelper;
import com.facebook.react.views.scroll.ScrollEvent;
import com.facebook.react.views.scroll.ScrollEventType;
import com.facebook.react.views.view.ReactViewGroup;
import com.velreren.qyreact.view.pulltorefresh.header.ReactRefreshHeader;

public class PullToRefreshLayout extends ReactViewGroup {


    /**
     * Receives "refresh" for the header and "loadMore" for the footer; startRefreshing calls it
     * only when it has been set.
     */
    OnRefreshListener refreshListener;
    /**
     * Decides which onScrollChanged calls are forwarded and supplies the fling velocities put into
     * the dispatched event.
     */
    private final OnScrollDispatchHelper scrollHelper = new OnScrollDispatchHelper();
    /**
     * headerView和footerView都要实现Ptr接口
     */
    private IPullToRefresh headerView;
    private IPullToRefresh footerView;
    //可滚动的View，支持ScrollView、NestedScrollView和RecyclerView
    private ViewGroup scrollableView;

    //上拉下拉的状态
    private PullState pullState;

    //联动时，所在nestedScrollView
    private ViewGroup parentScrollView;

    public PullToRefreshLayout(Context context) {
        super(context);
        pullState = PullState.PULL_TO_REFRESH;
        init(context);
    }

    private void init(Context context) {
        //滑动的距离超过这个值，才会被认为是滑动
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Shared by scrollWithAnimation, which starts animations, and computeScroll, which applies
        // each frame.
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    public void setHeaderView(IPullToRefresh headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(IPullToRefresh footerView) {
        this.footerView = footerView;
    }

    public void setScrollableView(ViewGroup scrollableView) {
        this.scrollableView = scrollableView;
    }

    public void setHeaderTop(int headerTop) {
        // Only a changed value triggers a relayout, because layoutHeaderAndFooter reads headerTop
        // when it places the header.
        if (headerTop != this.headerTop) {
            this.headerTop = headerTop;
            requestLayout();
        }
    }

    public void setRefreshingHeaderHeight(int height) {
        // When above 0, this replaces the measured header height as the release threshold and as
        // the offset held while refreshing.
        refreshingHeaderHeight = height;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Forwards only the changes the helper reports as worth dispatching.
        if (scrollHelper.onScrollChanged(left, top)) {
            int contentWidth = 0;
            int contentHeight = 0;
            if (scrollableView != null && headerView != null) {
                contentWidth = scrollableView.getWidth();
                // Content height counts the header as well, e.g. a scrollable of 800 px and a
                // header of 120 px gives 920; without a header or a scrollable, no event is sent.
                contentHeight = scrollableView.getHeight() + ((View) headerView).getHeight();
            } else {
                return;
            }
            ((ReactContext) getContext())
                    .getNativeModule(UIManagerModule.class)
                    .getEventDispatcher()
                    .dispatchEvent(
                            ScrollEvent.obtain(
                                    this.getId(),
                                    ScrollEventType.SCROLL,
                                    getScrollX(),
                                    getScrollY(),
                                    scrollHelper.getXFlingVelocity(),
                                    scrollHelper.getYFlingVelocity(),
                                    contentWidth,
                                    contentHeight,
                                    getWidth(),
                                    getHeight()));

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only runs for XML inflation and needs either one scrollable child, or a header followed
        // by a scrollable.
        if (getChildCount() > 2) {
            throw new RuntimeException("can only contains 2 children");
        } else if (getChildCount() < 1) {
            throw new RuntimeException("there are no children in PullToRefreshLayout");
        } else if (getChildCount() == 1) {
            View child = getChildAt(0);
            if (child instanceof ScrollView || child instanceof androidx.core.widget.NestedScrollView) {
                scrollableView = (ViewGroup) child;
            } else {
                throw new UnsupportedOperationException("ScrollableView is not a ScrollView/NestedScrollView so can't addView");
            }
        } else if (getChildCount() == 2) {
            View headerChild = getChildAt(0);
            View footerChild = getChildAt(1);
            if (headerChild instanceof IPullToRefresh) {
                headerView = (ReactRefreshHeader) headerChild;
            } else {
                throw new UnsupportedOperationException("Header View must implement IPullToRefresh");
            }
            if (footerChild instanceof ScrollView || footerChild instanceof androidx.core.widget.NestedScrollView) {
                scrollableView = (ViewGroup) footerChild;
            } else {
                throw new UnsupportedOperationException("ScrollableView is not a ScrollView/NestedScrollView so can't addView");
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the header is pulled into view, every event is taken so the child cannot scroll
        // under the offset.
        if (getScrollY() < 0) {
            return true;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                // dy is the total distance from the press, not from the last move; lastY is stored
                // so onTouchEvent's first move delta starts from here.
                int dy = (int) event.getY() - downY;
                lastY = (int) event.getY();

                // A downward drag beyond the slop with the content at its top takes the gesture,
                // and the parent is told not to intercept, so an outer scroll view cannot take it
                // back.
                if (headerView != null && isAtTop() && dy > touchSlop) {
                    ViewParent parent = getParent();
                    if (null != parent) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }

                // A mirrored check for upward drags at the bottom, which applies only when a
                // footer exists.
                if (footerView != null && isAtBottom() && dy < -touchSlop) {
                    ViewParent parent = getParent();
                    if (null != parent) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Both are reset at the press so the deltas of a new gesture do not carry over
                // from the last one.
                lastY = downY = (int) event.getY();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * A drag sets PULL_TO_REFRESH or RELEASE_TO_REFRESH depending on the threshold, release moves
     * to REFRESHING, finishRefresh sets REFRESH_FINISH, and that value stays until the next drag.
     */
    enum PullState {
        REFRESHING, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESH_FINISH
    }

    private int touchSlop;

    //上次按下的y
    private int downY;
    //上次滑动的y
    private int lastY;

    private Scroller scroller;
    /**
     * Re-read from the measured heights on every layout; 0 when the view is absent or is not a
     * ViewGroup.
     */
    private int headerHeight = 0;
    private int footerHeight = 0;
    private int headerTop = 0;
    private int refreshingHeaderHeight = 0;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. with refreshingHeaderHeight 0 and a measured header of 150 px, the threshold is
        // 150.
        int targetHeaderHeight = refreshingHeaderHeight > 0 ? refreshingHeaderHeight : headerHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                break;

            case MotionEvent.ACTION_UP:
                int scrollY = getScrollY();
                switch (pullState) {
                    // The animation delta lands scrollY on -target: from scrollY -200 with target
                    // 150, the delta is 50, ending at -150. The footer branch lands on bottom +
                    // footerHeight - height: with bottom 1000, height 1000, footer 100 and scrollY
                    // 180, the delta is -80, ending at 100.
                    case RELEASE_TO_REFRESH:
                        if (scrollY < 0) {
                            scrollWithAnimation(-getScrollY() - targetHeaderHeight);
                            refreshListener.onRefresh("refresh");
                            updatePullState(headerView, PullToRefreshLayout.PullState.REFRESHING);
                        } else if (scrollY + getHeight() > scrollableView.getBottom()) {
                            scrollWithAnimation(scrollableView.getBottom() + footerHeight - getHeight() - getScrollY());
                            refreshListener.onRefresh("loadMore");
                            updatePullState(footerView, PullToRefreshLayout.PullState.REFRESHING);
                        }
                        break;
                    // A release while already refreshing snaps back to the held offset without
                    // calling the listener again.
                    case REFRESHING:
                        if (scrollY < 0) {
                            scrollWithAnimation(-getScrollY() - targetHeaderHeight);
                        } else if (scrollY + getHeight() > scrollableView.getBottom()) {
                            scrollWithAnimation(scrollableView.getBottom() + footerHeight - getHeight() - getScrollY());
                        }
                        break;
                    // Below the threshold, or after a finish, the release animates scrollY back to
                    // 0.
                    case PULL_TO_REFRESH:
                    case REFRESH_FINISH:
                        scrollBackToTop();
                        break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Unlike in onInterceptTouchEvent, dy here is the step since the previous move.
                int dy = (int) (event.getY() - lastY);
                //------- 向下拉 ---------
                if (isAtTop() && getScrollY() <= 0) {
                    // The state only switches between ready and idle; REFRESHING is kept so
                    // dragging during a refresh does not reset the header.
                    if (getScrollY() < 0 && Math.abs(getScrollY()) > targetHeaderHeight) {
                        // 如果已经在刷新
                        if (pullState != PullState.REFRESHING) {
                            updatePullState(headerView, PullState.RELEASE_TO_REFRESH);
                        }
                    } else {
                        if (pullState != PullState.REFRESHING) {
                            updatePullState(headerView, PullState.PULL_TO_REFRESH);
                        }
                    }
                    if (headerView != null) {
                        // The progress passed is the pulled distance as a positive number, taken
                        // before this move is applied.
                        headerView.onPullProgress(-getScrollY());
                    }
                    // E.g. a 50 px downward finger move gives dy 50 and scrolls by -40.
                    double pullFriction = PullToRefreshLayout.DRAG_RATIO;
                    scrollLimited((int) (-dy * pullFriction));
                }
                //------- 向上拉 ---------
                if (isAtBottom() && getScrollY() >= 0) {
                    int bottom = scrollableView.getBottom();
                    if (getScrollY() + getHeight() - bottom > footerHeight) {
                        if (pullState != PullState.REFRESHING) {
                            updatePullState(footerView, PullState.RELEASE_TO_REFRESH);
                        }
                    } else {
                        if (pullState != PullState.REFRESHING) {
                            updatePullState(footerView, PullState.PULL_TO_REFRESH);
                        }
                    }
                    double pullFriction = PullToRefreshLayout.DRAG_RATIO;
                    scrollByDelta((int) (-dy * pullFriction));
                }
                lastY = (int) event.getY();
                return true;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    public void startRefresh() {
        // A scrollY of 0 or below means the header side, a positive value the footer side.
        if (getScrollY() <= 0) {
            startRefreshing(headerView);
        } else {
            startRefreshing(footerView);
        }
    }

    public void startRefreshing(final IPullToRefresh refreshView) {
        // Puts the child at its top first so the header it reveals sits directly above the
        // content.
        if (!isAtTop()) {
            if (scrollableView != null) {
                scrollableView.scrollTo(0, 0);
            }
        }
        if (pullState != PullToRefreshLayout.PullState.REFRESHING) {
            // Captured before posting; the animation target is this header-based offset, whichever
            // view is passed in.
            final int height = refreshingHeaderHeight > 0 ? refreshingHeaderHeight : headerHeight;
            // Posted so it runs after the current message rather than inside the caller.
            post(new Runnable() {
                @Override
                public void run() {
                    scrollWithAnimation(-getScrollY() - height);
                    if (refreshListener != null) {
                        refreshListener.onRefresh("refresh");
                        updatePullState(refreshView, PullToRefreshLayout.PullState.REFRESHING);
                    }
                }
            });
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller runs, each frame applies its position and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    final void scrollBackToTop() {
        // The delta -scrollY ends the animation at 0.
        scrollWithAnimation(-getScrollY());
    }

    /**
     * toY is a delta passed to startScroll, not a target position; the animation lasts 300 ms.
     */
    private void scrollWithAnimation(int toY) {
        final int duration = 300;
        scroller.startScroll(0, getScrollY(), 0, toY, duration);
        postInvalidate();
        requestLayout();
    }

    private static final double DRAG_RATIO = 0.8;

    /**
     * Keeps header pulling at or above 0: e.g. from -30, a step of 40 would reach 10, so the
     * position is set to 0 instead.
     */
    private void scrollLimited(int dy) {
        if (getScrollY() <= 0 && getScrollY() + dy <= 0) {
            scrollBy(0, dy);
        } else {
            scrollTo(0, 0);
        }
    }

    private void scrollByDelta(int dy) {
        scrollBy(0, dy);
    }

    /**
     * A RecyclerView counts as at the top only with a LinearLayoutManager whose first item is
     * visible and not clipped. Any other child counts when its scrollY is 0 or less and any outer
     * scroll view is also at its top.
     */
    private boolean isAtTop() {
        if (scrollableView != null) {
            if (scrollableView instanceof RecyclerView) {
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) scrollableView).getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    View firstChild = ((RecyclerView) scrollableView).getChildAt(0);
                    return linearLayoutManager.findFirstVisibleItemPosition() == 0
                            && (firstChild != null && firstChild.getTop() >= 0);
                }
                // 目前仅支持LinearLayoutManager
                return false;
            } else {
                if (scrollableView.getScrollY() <= 0) {
                    if (parentScrollView != null) {
                        return parentScrollView.getScrollY() <= 0;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private boolean isAtBottom() {
        // A RecyclerView is never treated as at the bottom, so the footer cannot be pulled over
        // one.
        if (scrollableView != null && !(scrollableView instanceof RecyclerView) && isChildAtBottom(scrollableView)) {
            if (parentScrollView != null) {
                return isChildAtBottom(parentScrollView);
            }
            return true;
        }
        return false;
    }

    /**
     * True when the viewport bottom (height + scrollY) reaches the last child's bottom: height
     * 800, scrollY 200 and bottom 1000 gives 0, which counts; no children counts too.
     */
    private boolean isChildAtBottom(ViewGroup parent) {
        if (parent == null) {
            return false;
        }
        int childCount = parent.getChildCount();

        if (childCount == 0) {
            return true;
        }
        View lastChild = parent.getChildAt(childCount - 1);
        return (parent.getHeight() + parent.getScrollY() - lastChild.getBottom()) >= 0;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Header and footer are laid out first so their heights are current; the scrollable child
        // then gets the full height starting at 0.
        layoutHeaderAndFooter(left, top, right, bottom);
        if (scrollableView != null) {
            scrollableView.layout(left, 0, right, bottom);
        }
        findParentScrollView();
    }

    /**
     * The header sits above the visible area: with height 150, headerTop 0 and top 0 it spans -150
     * to 0. The footer starts at bottom, so only a scroll offset brings either into view.
     */
    void layoutHeaderAndFooter(int left, int top, int right, int bottom) {
        headerHeight = getViewHeight(headerView);
        if (headerView != null && headerView instanceof ViewGroup) {
            ((ViewGroup) headerView).layout(left, -headerHeight + headerTop, right, top + headerTop);
        }
        footerHeight = getViewHeight(footerView);
        if (footerView != null && footerView instanceof ViewGroup) {
            ((ViewGroup) footerView).layout(left, bottom, right, bottom + footerHeight);
        }
    }

    /**
     * The nearest ScrollView or NestedScrollView ancestor is stored. A HorizontalScrollView
     * ancestor ends the search and leaves the field as it was; reaching the root clears it.
     */
    private void findParentScrollView() {
        ViewParent parentView = getParent();
        while (parentView != null) {

            if (parentView instanceof ScrollView) {
                parentScrollView = (ScrollView) parentView;
                return;
            }

            if (parentView instanceof androidx.core.widget.NestedScrollView) {
                parentScrollView = (androidx.core.widget.NestedScrollView) parentView;
                return;
            }

            if (parentView instanceof HorizontalScrollView) {
                return;
            }

            parentView = parentView.getParent();
        }
        parentScrollView = null;
    }


    /**
     * Uses the measured height, so it is meaningful only after measure.
     */
    private int getViewHeight(IPullToRefresh header) {
        int result = 0;
        if (header != null && header instanceof ViewGroup) {
            return ((ViewGroup) header).getMeasuredHeight();
        }
        return result;
    }

    public void finishRefresh() {
        if (getScrollY() <= 0) {
            finishRefreshing(headerView);
        } else {
            finishRefreshing(footerView);
        }
    }

    public void finishRefreshing(IPullToRefresh refreshView) {
        // The view shows its complete state, and 100 ms later the content animates back to 0.
        updatePullState(refreshView, PullToRefreshLayout.PullState.REFRESH_FINISH);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollBackToTop();
            }
        }, 100);
    }

    /**
     * Maps each state to one IPullToRefresh callback.
     */
    final void updatePullState(IPullToRefresh ptr, PullState state) {
        pullState = state;
        if (ptr == null) {
            return;
        }
        switch (state) {
            case REFRESHING:
                ptr.onStateRefreshing();
                break;
            case RELEASE_TO_REFRESH:
                ptr.onStateReady();
                break;
            case REFRESH_FINISH:
                ptr.onStateComplete();
                break;
            case PULL_TO_REFRESH:
                ptr.onStateIdle();
                break;
            default:
                break;
        }
    }


    public void setOnRefreshListener(OnRefreshListener l) {
        this.refreshListener = l;
    }


}
