/*
 * A FrameLayout that lets its content view be dragged down to uncover a header (positive offset)
 * or up to uncover a footer (negative offset), and runs a refresh/load status machine from that
 * offset. Touch events go from onInterceptTouchEvent and onTouchEvent into movePull, which updates
 * the shared PullIndicator and calls updatePosition. updatePosition changes the status, shifts the
 * content and footer, and notifies the StateListenerChain. On release, handleRelease picks a
 * target and ScrollRunner animates there frame by frame through the same movePull path, so
 * animated and dragged motion cause the same status changes. Callers end a refresh or load with
 * performRefresh, which notifies listeners before refreshComplete returns the layout to rest.
 */
package com.velreren.zt.live.widgets.ptr.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.velreren.zt.live.widgets.R;
import com.velreren.zt.live.widgets.ptr.footer.FooterViewNew;
import com.velreren.zt.live.widgets.ptr.header.HeaderWithSkin;

/**
 * 基本视图容器
 */
public abstract class PtrAbstractLayout<V extends View> extends FrameLayout {

    /**
     * Maximum pull distance override; -1 means none, so getMaxPullHeight derives a limit from the
     * layout and indicator sizes. onMeasure sets it back to -1 on every measure pass, so a fixed
     * value only holds until the next measure.
     */
    public int fixedMaxHeight = -1;
    /**
     * Current phase of the gesture; setStatusLoading, setStatusRefreshing and performRefresh
     * compare PtrStatus ordinals, so the enum's order matters.
     */
    protected PtrStatus status = PtrStatus.PTR_STATUS_INIT;
    /**
     * Set by autoRefresh before listeners are notified, so StateListenerChain sends prepare and
     * reset callbacks to its load listener even though no footer is pulled yet. resetStatusIfIdle
     * clears it after its reset notification.
     */
    protected boolean autoRefreshing = false;
    protected boolean pullRefreshEnable = true;
    protected boolean autoLoadEnable = false;
    protected boolean pullLoadEnable = true;
    /**
     * Gates handlePendingRelease: only when true does the end or cancel of an animation run
     * handleRelease again on a non-zero offset.
     */
    protected boolean hasPendingScroll = false;

    /**
     * 关于触摸事件
     */
    protected boolean isTouchIntercepted = false;
    /**
     * Subtracted from the content view's laid-out bottom in layoutChildren, so the content is this
     * many pixels shorter than measured.
     */
    protected int contentOffset = 0;
    /**
     * Minimum vertical travel in pixels before onInterceptTouchEvent takes over a move.
     */
    protected int touchSlop = 0;
    /**
     * Baseline for the intercept checks, recorded on down and moved forward each time a move is
     * intercepted.
     */
    private float lastMotionY;
    private float lastMotionX;

    protected View headerView;
    protected FooterViewNew footerView;
    protected V contentView;

    /**
     * Runs performRefresh with its title; it is removed from the message queue when the view is
     * detached.
     */
    private RefreshTask refreshTask = new RefreshTask();
    /**
     * 事件处理
     */
    private boolean cancelEventSent = false;

    /**
     * The same indicator instance is given to the listener chain, so both see the same offsets
     * when deciding where callbacks go.
     */
    protected PullIndicator indicator;
    protected StateListenerChain listeners;
    private ScrollRunner scrollRunner;

    public PtrAbstractLayout(Context context) {
        this(context, null);
    }

    public PtrAbstractLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrAbstractLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        indicator = new PullIndicator();
        listeners = new StateListenerChain(indicator);

        // When the attributes are absent, pull load defaults to on, auto load to off and pull
        // refresh to on.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PtrAbstractLayout, 0, 0);
        if (typedArray != null) {
            pullLoadEnable = typedArray.getBoolean(R.styleable.PtrAbstractLayout_load_enable, true);
            autoLoadEnable = typedArray.getBoolean(R.styleable.PtrAbstractLayout_load_auto, false);
            pullRefreshEnable = typedArray.getBoolean(R.styleable.PtrAbstractLayout_refresh_enable, true);
            typedArray.recycle();
        }

        scrollRunner = new ScrollRunner();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 排列视图
     */
    private void layoutChildren() {
        // The content is shifted down by the pull offset, so a positive offset uncovers the header
        // behind it and a negative one reveals the footer placed below the content.
        final int offset = indicator.getCurrentOffset();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        if (headerView != null) {
            MarginLayoutParams waLp = (MarginLayoutParams) headerView.getLayoutParams();
            // The header is positioned only while its top edge is 0; a header whose top is
            // anywhere else keeps its existing bounds on this pass.
            if (headerView.getTop() == 0) {
                int l = paddingLeft + waLp.leftMargin;
                int t = paddingTop + waLp.topMargin;
                int r = l + headerView.getMeasuredWidth();
                int b = t + headerView.getMeasuredHeight();
                headerView.layout(l, t, r, b);
            }
        }


        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int l = paddingLeft + lp.leftMargin;
            // Example: with padding and margin 0, an offset of 120 puts the content top at 120,
            // and an offset of -80 puts it at -80.
            int t = paddingTop + lp.topMargin + offset;
            int r = l + contentView.getMeasuredWidth();
            // The laid-out height is the measured height minus contentOffset.
            int b = t + contentView.getMeasuredHeight() - contentOffset;
            contentView.layout(l, t, r, b);
        }

        // The footer needs the content because it is placed right below the content's current
        // bottom, with the content's top margin as the gap.
        if (footerView != null && contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int l = paddingLeft + lp.leftMargin;
            int t = contentView.getBottom() + lp.topMargin;
            int r = l + footerView.getMeasuredWidth();
            int b = t + footerView.getMeasuredHeight();
            footerView.layout(l, t, r, b);
        }
    }

    /**
     * 测量内容视图
     */
    private void measureContent(View view, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // The width spec subtracts the horizontal padding and both side margins; the height spec
        // subtracts the vertical padding and only the top margin.
        final ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) viewLayoutParams;

        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin,
                marginLayoutParams.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + marginLayoutParams.topMargin,
                marginLayoutParams.height);
        view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * 发送且仅发送一次事件取消
     */
    private void sendCancelEvent(MotionEvent last) {
        // Sends one synthetic ACTION_CANCEL at the last touch point to the content, so the content
        // stops handling the gesture once the layout starts pulling. The flag blocks resending
        // until dispatchTouchEvent clears it on up or cancel.
        float x = last.getX();
        float y = last.getY();
        if (!cancelEventSent) {
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0);
            contentView.dispatchTouchEvent(e);
            cancelEventSent = true;
        }
    }

    /**
     * 尝试回弹
     */
    private boolean tryScrollBack() {
        // Acts only while preparing, refreshing or loading. At or past the header height it
        // animates back to exactly the header height, and at or past the footer height (negative
        // side) to minus the footer height, which leaves the header or footer shown. Example:
        // header height 100, released at 150, animates to 100. Returns false when neither
        // threshold is met.
        if (status != PtrStatus.PTR_STATUS_COMPLETE && status != PtrStatus.PTR_STATUS_INIT) {
            if (indicator.isHeaderReached() && indicator.isHeaderPulled()) {
                scrollRunner.animateTo(indicator.getHeaderHeight(), 500);
                return true;
            } else if (indicator.isFooterReached() && indicator.isFooterPulled()) {
                scrollRunner.animateTo(-indicator.getFooterHeight(), 500);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新视图位置
     *
     * @param change 变更值
     */
    private void updatePosition(int change) {
        // A zero change does nothing; this also ends the extra zero step that movePull produces
        // when a move is clamped at zero.
        if (change == 0) {
            return;
        }

        // The pressed state is read before the status switch and passed to listeners along with
        // the new status.
        final boolean isPressed = indicator.isPressedState();
        switch (status) {
            case PTR_STATUS_INIT:
                // Only the first move away from a zero offset starts a gesture, moving INIT to
                // PREPARE.
                if (indicator.isStartingMove()) {
                    status = PtrAbstractLayout.PtrStatus.PTR_STATUS_PREPARE;
                    listeners.onUIRefreshPrepare(this, indicator);
                }
                break;
            case PTR_STATUS_PREPARE:
                // Refreshing or loading starts only after the finger is up, during the release
                // animation. Example: header height 100, released at 150: tryScrollBack animates
                // toward 100. The first frame has an offset of at least 100 and a previous offset
                // of 150, so shouldRefresh passes and the status becomes REFRESHING.
                if (!indicator.isPressedState()) {
                    if (pullRefreshEnable && indicator.isHeaderPulled() && indicator.shouldRefresh()) {
                        setStatusRefreshing();
                    } else if (pullLoadEnable && indicator.isFooterPulled() && indicator.shouldLoad()) {
                        setStatusLoading();
                    }
                }
                // Coming back to zero without reaching a threshold ends the gesture in INIT.
                if (indicator.isAtTop()) {
                    resetStatusIfIdle();
                }
                break;
            case PTR_STATUS_COMPLETE:
                if (indicator.isAtTop()) {
                    resetStatusIfIdle();
                }
                break;
            case PTR_STATUS_LOADING:
            case PTR_STATUS_REFRESHING:
                // Dragging a shown header or footer all the way back to zero while still pressed
                // drops to INIT; autoRefreshing is not cleared on this path.
                if (indicator.isAtTop() && indicator.isPressedState()) {
                    listeners.onUIReset(this, indicator);
                    status = PtrStatus.PTR_STATUS_INIT;
                }
                break;
        }

        // Only the content and footer move; the header stays put and is uncovered as the content
        // slides.
        if (contentView != null) {
            contentView.offsetTopAndBottom(change);
        }

        if (footerView != null) {
            // The footer moves while it is out, and also on the step that brings the offset back
            // to zero from below, so it returns fully to its resting place.
            if (indicator.isFooterPulled() || indicator.isMovingUpAtTop()) {
                footerView.offsetTopAndBottom(change);
            }

        }

        invalidate();
        listeners.onPositionChanged(isPressed, status, indicator);
    }

    /**
     * 设置自动刷新
     * <p>
     * 以自动加载为默认行为
     */
    public void autoRefresh() {
        // Starts only from INIT. autoRefreshing is set before the prepare notification so the
        // chain routes it to the load listener. The footer is then animated into view over 200 ms,
        // while the status becomes LOADING at once without waiting for the animation.
        if (status != PtrStatus.PTR_STATUS_INIT) {
            return;
        }
        status = PtrAbstractLayout.PtrStatus.PTR_STATUS_PREPARE;
        autoRefreshing = true;
        listeners.onUIRefreshPrepare(this, indicator);
        scrollRunner.animateTo(-indicator.getFooterHeight(), 200);
        setStatusLoading();
    }

    /**
     * 内容是否可以向下拉
     */
    protected abstract boolean canPullDown();

    /**
     * 内容是否可以向上拉
     */
    protected abstract boolean canPullUp();

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, so children added with other params are converted
        // through generateLayoutParams.
        return p != null && p instanceof LayoutParams;
    }

    /**
     * 移动拖动
     */
    protected void movePull(float dy) {
        // Applies a pull step of dy pixels; a step that would cross zero from either side is
        // clamped to land exactly on zero. Example: offset 30 and dy -50 give -20 while the header
        // is pulled, so dy becomes -30 and the offset 0. isHeaderPulled stays true for one step
        // after landing, so the next step is clamped to a zero change; that sets lastOffset to 0
        // and lets later steps cross over.
        if (dy == 0) {
            return;
        }
        int toMoveOffset = (int) (indicator.getCurrentOffset() + dy);

        if ((indicator.isFooterPulled() && toMoveOffset > 0) || (indicator.isHeaderPulled() && toMoveOffset < 0)) {
            dy = -indicator.getCurrentOffset();
            toMoveOffset = 0;
        }

        // A step past the maximum pull height is dropped entirely rather than cut to the limit, so
        // the offset can stop short of the maximum.
        if (Math.abs(toMoveOffset) <= getMaxPullHeight()) {
            indicator.setCurrentOffset(toMoveOffset);
            indicator.setMoveDelta((int) dy);
            updatePosition((int) dy);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before interception, so the indicator sees every press and release whichever child
        // ends up handling the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                indicator.onPress((int) ev.getY());
                // A new touch stops any running animation, so the finger takes over from the
                // current offset.
                scrollRunner.cancelScroll();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Per-gesture flags are reset so the next gesture can intercept and send its own
                // cancel event again.
                cancelEventSent = false;
                isTouchIntercepted = false;
                indicator.onRelease();

                // A release with the content away from rest is settled through handleRelease.
                if (indicator.isOffsetNonZero()) {
                    handleRelease();
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    /**
     * 允许的最大拉伸值
     */
    public int getMaxPullHeight() {
        if (fixedMaxHeight != -1) {
            return fixedMaxHeight;
        }

        // Example: a 900 px tall layout gives 300. A 300 px layout with a 120 px header gives 120,
        // since the result is raised to at least the header and footer heights.
        int max = getHeight() / 3;
        if (max < indicator.getFooterHeight())
            max = indicator.getFooterHeight();
        if (max < indicator.getHeaderHeight())
            max = indicator.getHeaderHeight();
        return max;
    }

    public PtrStatus getStatus() {
        return status;
    }

    /**
     * 结束刷新状态
     */
    protected void refreshComplete() {
        // Only a refresh or load in progress can complete. With the finger up, the content is
        // animated home and updatePosition resets to INIT on reaching zero; if it is already at
        // zero, resetStatusIfIdle resets now. While still pressed, the status stays COMPLETE until
        // release, when handleRelease scrolls to top.
        if (status == PtrStatus.PTR_STATUS_LOADING || status == PtrStatus.PTR_STATUS_REFRESHING) {
            status = PtrStatus.PTR_STATUS_COMPLETE;

            if (!indicator.isPressedState()) {
                // 如果未按压，强制回弹
                if (!indicator.isAtTop()) {
                    scrollToTop();
                }
            }

            resetStatusIfIdle();

        }
    }

    /**
     * 处理松手操作
     */
    protected void handleRelease() {
        // PREPARE keeps the header or footer shown if its threshold was passed, else goes home.
        // Refreshing or loading only snaps back to the header or footer height and otherwise
        // leaves the position as it is. INIT and COMPLETE go home.
        switch (status) {
            case PTR_STATUS_PREPARE:
                if (!tryScrollBack())
                    scrollToTop();
                break;
            case PTR_STATUS_LOADING:
            case PTR_STATUS_REFRESHING:
                tryScrollBack();
                break;
            default:
                scrollToTop();
        }
    }

    protected void setStatusLoading() {
        // Ordinal guard: loading can start from INIT, PREPARE or REFRESHING, but not from LOADING
        // or COMPLETE.
        if (status.ordinal() >= PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING.ordinal()) {
            return;
        }

        status = PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING;
        listeners.onUIRefreshBegin(this, indicator);
    }

    protected void setStatusRefreshing() {
        // Refreshing can start only from INIT or PREPARE.
        if (status.ordinal() >= PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
            return;
        }

        status = PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING;
        listeners.onUIRefreshBegin(this, indicator);
    }

    /**
     * 下一个事件周期操作按住事件
     */
    protected void handlePendingRelease() {
        // Called when an animation finishes or is cancelled; it repeats release handling only if
        // hasPendingScroll is set and the content is away from rest.
        if (indicator.isOffsetNonZero() && hasPendingScroll) {
            handleRelease();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation and removes queued animation frames and any posted RefreshTask from
        // the view's queue.
        if (scrollRunner != null) {
            scrollRunner.stopScroll();
        }

        if (refreshTask != null) {
            removeCallbacks(refreshTask);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The baseline is recorded only if the content can be pulled in at least one
                // direction.
                if (canPullUp() || canPullDown()) {
                    lastMotionY = ev.getY();
                    lastMotionX = ev.getX();
                    isTouchIntercepted = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While the content is away from rest, every move is intercepted, so the layout
                // keeps control of the pull.
                if (!indicator.isAtTop()) return true;

                float y = ev.getY();
                float x = ev.getX();
                float diffY = y - lastMotionY;
                float diffX = x - lastMotionX;

                // A pull needs more than touchSlop of travel in a direction the content allows.
                boolean canPullDown = diffY > touchSlop && canPullDown();
                boolean canPullUp = diffY < -touchSlop && canPullUp();

                if (indicator.isAtTop() && (canPullDown || canPullUp)) {
                    // Vertical travel must also exceed horizontal travel, so sideways swipes stay
                    // with the child. Example: with touchSlop 8, dy 20 and dx 5 is intercepted,
                    // but dy 20 and dx 25 is not.
                    if (Math.abs(diffY) > Math.abs(diffX)) {
                        lastMotionX = x;
                        lastMotionY = y;
                        isTouchIntercepted = true;
                    }
                }
                break;
        }
        // Once set, interception stays on until dispatchTouchEvent or resetStatusIfIdle clears it.
        return isTouchIntercepted;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures every child as a FrameLayout would. The header, content and footer are
        // then measured again under their own rules, and fixedMaxHeight is reset.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        if (contentView != null) {
            measureContent(contentView, widthMeasureSpec, heightMeasureSpec);
        }

        if (footerView != null) {
            measureChild(footerView, widthMeasureSpec, heightMeasureSpec);
        }

        fixedMaxHeight = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return false;
        }

        int act = ev.getAction();

        switch (act) {
            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the following moves of this gesture coming here.
                return true;

            case MotionEvent.ACTION_MOVE:
                // The indicator halves the finger travel, which gives the pull its resistance.
                indicator.onTouchMove((int) ev.getY());
                float dy = indicator.getMoveDelta();
                boolean direction = dy > 0;

                // 头外和脚外
                boolean pullingHeader = canPullDown() || indicator.isFooterPulled();
                boolean pullingFooter = canPullUp() || indicator.isHeaderPulled();
                // Moving the finger down pulls when the content can pull down or when a footer is
                // out and must be pushed back. Moving up pulls when the content can pull up or
                // when a header is out.
                if ((direction && pullingHeader) || (!direction && pullingFooter)) {
                    // The content gets one cancel, so it stops its own handling before the layout
                    // moves it.
                    sendCancelEvent(ev);
                    movePull(dy);
                    return true;
                }
        }
        return false;
    }

    protected void scrollToTop() {
        scrollRunner.animateTo(0, 500);
    }

    protected void setContentView(V v) {
        // A different existing content view is removed before the new one is added.
        if (contentView != null && v != null && contentView != v) {
            removeView(contentView);
        }
        contentView = v;
        addView(v);
    }

    /**
     * 完成刷新
     */
    public final void performRefresh(String message) {
        // Ignored while idle or preparing with the content at rest. Listeners are notified before
        // refreshComplete, so StateListenerChain still sees REFRESHING or LOADING and can pick the
        // header or footer listener.
        if (status.ordinal() < PtrStatus.PTR_STATUS_REFRESHING.ordinal() && indicator.isAtTop()) {
            return;
        }

        listeners.onUIRefreshComplete(this, message, indicator);
        refreshComplete();
    }

    public void setCompleteChangeStyle(boolean isSuccess) {
        if (headerView instanceof HeaderWithSkin) {
            ((HeaderWithSkin) headerView).setCompleteChangeStyle(isSuccess);
        }

    }

    public void setCompleteText(String finishText) {
        if (headerView instanceof HeaderWithSkin) {
        }
    }

    public void setEnableAutoLoad(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setOffsetToRefresh(int offset) {
        // The header height is both the offset that triggers a refresh and the position
        // tryScrollBack holds while refreshing.
        indicator.setHeaderHeight(offset);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
    }

    public void setPullLoadEnable(boolean loadEnable) {
        this.pullLoadEnable = loadEnable;
    }

    public void setPullRefreshEnable(boolean refreshEnable) {
        this.pullRefreshEnable = refreshEnable;
    }

    public void setRefreshView(View view) {
        // A different existing header is removed first.
        if (headerView != null && view != null && headerView != view) {
            removeView(headerView);
        }
        headerView = view;
        addView(view);

        if (contentView != null) {
            // Bringing the content to the front keeps it drawn over the header, which stays fixed
            // while the content slides.
            contentView.bringToFront();
        }

        // A header that implements StateListener receives header-side callbacks through the chain.
        if (view instanceof StateListener) {
            listeners.setRefreshListener((StateListener) view);
        }
    }

    public void setScrollChangedListener(OnScrollChangedListener listener) {
    }

    /**
     * 重置状态
     * <p>
     * 仅在位于顶部时重置状态
     */
    protected void resetStatusIfIdle() {
        // Resets only at zero offset. Listeners are told first, while autoRefreshing is still set,
        // so the chain can route the reset to the load listener; the flags are cleared afterwards.
        if (indicator.isAtTop()) {
            listeners.onUIReset(this, indicator);
            status = PtrStatus.PTR_STATUS_INIT;
            autoRefreshing = false;

            isTouchIntercepted = false;
        }
    }

    /**
     * Declaration order is used by ordinal comparisons: REFRESHING ranks below LOADING, and
     * COMPLETE ranks highest.
     */
    public enum PtrStatus {
        PTR_STATUS_INIT, PTR_STATUS_PREPARE, PTR_STATUS_REFRESHING, PTR_STATUS_LOADING, PTR_STATUS_COMPLETE
    }

    /**
     * checkLayoutParams accepts only this type, so every child ends up with it.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }
    }

    class RefreshTask implements Runnable {
        public String title;

        @Override
        public void run() {
            performRefresh(title);
        }
    }

    /**
     * 滚动指示器
     * <p>实现按压和弹起操作指示的滚动效果。
     */
    class ScrollRunner implements Runnable {
        /**
         * True from animateTo until the animation ends or is stopped; cancelScroll acts only while
         * it is set.
         */
        private boolean isScrolling = false;

        /**
         * Scroller position at the previous frame; each frame moves the content by the difference.
         */
        private int lastScrollY;
        private int startOffset;
        private Scroller scroller;

        public ScrollRunner() {
            scroller = new Scroller(getContext());
        }

        /**
         * 停止滚动
         */
        private void stopScroll() {
            // Unlike cancelScroll, stopping does not run handlePendingRelease.
            resetScroll();

            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }

        }

        /**
         * 完成滚动
         * <p>重置尽可能多的字段，且处理续操作
         */
        private void finishScroll() {
            resetScroll();
            handlePendingRelease();
        }

        /**
         * Clean up some fields.
         */
        private void resetScroll() {
            isScrolling = false;
            lastScrollY = 0;
            removeCallbacks(this);
        }

        public void cancelScroll() {
            if (isScrolling) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                handlePendingRelease();
                resetScroll();
            }
        }

        public void animateTo(int toOffset, int duration) {
            // Already at the target means no animation: isScrolling stays false and no frame is
            // posted.
            if (indicator.isAtOffset(toOffset)) {
                return;
            }

            startOffset = indicator.getCurrentOffset();
            // The Scroller runs from 0 to the distance rather than between absolute offsets, and
            // run feeds frame differences into movePull. Example: going from 150 to 100 gives a
            // distance of -50.
            int distance = toOffset - startOffset;

            // Frames already posted and any unfinished animation are dropped, so a new animation
            // replaces a running one.
            removeCallbacks(this);
            lastScrollY = 0;

            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            scroller.startScroll(0, 0, 0, distance, duration);

            post(this);
            isScrolling = true;
        }

        @Override
        public void run() {
            // 动画主循环
            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();
            int currentY = scroller.getCurrY();
            int offsetY = currentY - lastScrollY;

            if (finish) {
                // On finishing, the header's top is moved back to 0, which layoutChildren checks
                // for before laying the header out again.
                if (headerView != null) {
                    headerView.offsetTopAndBottom(-headerView.getTop());
                }
                finishScroll();
            } else {
                lastScrollY = currentY;
                // Frames go through movePull, so the zero clamp, the maximum height and the status
                // changes apply just as they do for dragging; each frame reposts itself until the
                // Scroller ends.
                movePull(offsetY);
                post(this);
            }
        }
    }

    public interface OnRefreshListener {
    }

    public interface OnScrollChangedListener {

    }

}
