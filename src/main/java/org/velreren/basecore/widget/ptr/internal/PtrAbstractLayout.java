/*
 * Lays out a vertical pull-to-refresh container that moves a content view, a header, a footer and
 * optional extra views by a signed pull position held in a PtrIndicator; the animations here
 * target the refresh height on the positive side and minus the load-more height on the negative
 * side. Finger drags reach moveContent through onTouchEvent once onInterceptTouchEvent claims the
 * gesture, or through onNestedPreScroll when nested scrolling is on. moveContent clamps the target
 * and hands the change to offsetChildren, which shifts the views and advances the PtrStatus state
 * machine. After release, onRelease picks an animation, and AutoScroller feeds each frame's delta
 * back through moveContent, so animated and dragged movement share one path. Subclasses supply the
 * content view and decide through canPullDown and canPullUp which pull directions are allowed.
 */
package org.velreren.basecore.widget.ptr.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParentHelper;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import log.Logger;
import app.drawing.FloatUtils;
import org.velreren.basecore.widget.qyptrlayout.R;

public abstract class PtrAbstractLayout<V extends View> extends FrameLayout {
    /**
     * Drives every animated move; its frames go through moveContent just like a drag, so the
     * status machine in offsetChildren sees both.
     */
    private AutoScroller scroller;
    /**
     * Current phase of the pull; refresh and loadMore guard on its enum order, and offsetChildren,
     * onRelease, refreshComplete and resetStatus move it between values.
     */
    protected PtrStatus status = PtrStatus.PTR_STATUS_INIT;
    /**
     * Holds the signed pull position and the header, refresh and load-more heights; layout,
     * clamping and every status check read from it.
     */
    protected PtrIndicator ptrIndicator;
    protected PtrUiCallbackHolder ptrHandler;
    protected boolean hasPendingCheck = false;
    protected boolean isAutoRefreshing = false;
    protected boolean refreshEnable = true;
    protected boolean autoLoadEnable = false;
    protected boolean loadEnable = true;
    protected boolean isDragging = false;
    protected boolean contentScrollEnable = true;
    /**
     * Pixels trimmed from the bottom of the content view when it is laid out.
     */
    protected int bottomOffset = 0;
    protected boolean flyingLoadEnable = false;
    protected boolean footerFollowEnable = false;
    protected boolean nestedScrollEnable = false;
    /**
     * Scratch offset array reused for each nested scroll dispatch to ancestors; it is zeroed
     * before every use.
     */
    protected int[] nestedScrollConsumed = new int[2];
    protected NestedScrollingChildHelper nestedChildHelper;
    protected NestedScrollingParentHelper nestedParentHelper;
    private View overlayView;
    protected V contentView;
    protected View refreshView;
    protected View frontView;
    protected View loadView;
    protected View skinBgView;
    protected VelocityTracker velocityTracker;
    protected int minFlingVelocity;
    protected int maxFlingVelocity;
    protected int currentVelocityY;
    /**
     * Pointer whose Y drives the drag; -1 until a down event records one.
     */
    private int activePointerId = -1;
    private StopTask stopTask = new StopTask();
    private int touchSlop = 0;
    /**
     * Keeps the synthetic cancel to the content view to one per gesture; dispatchTouchEvent clears
     * it on up or cancel.
     */
    private boolean cancelSent = false;
    /**
     * Y that the drag is measured from in onInterceptTouchEvent; it is moved to the current Y once
     * the slop is passed.
     */
    private float initialTouchY;
    private List<View> extraViews = new ArrayList<>();
    protected LottieAnimationView outLoadingView;
    /**
     * When true, onInterceptTouchEvent claims any move while the content is offset from the start.
     */
    private boolean shouldCheckRefreshing = true;
    private String refreshType;
    /**
     * When true, lifting the finger skips onRelease, so the views stay where the finger left them
     * and only a status callback fires.
     */
    private boolean noRebound = false;

    public PtrAbstractLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public PtrAbstractLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both nested scrolling helpers are created before init, and the attributes are read last so
     * XML values replace the field defaults.
     */
    public PtrAbstractLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.nestedChildHelper = new NestedScrollingChildHelper(this);
        this.nestedParentHelper = new NestedScrollingParentHelper(this);
        this.init(context);
        this.initAttributes(context, attrs, defStyle, 0);
    }

    /**
     * Reads the three XML switches; the defaults passed here match the field initialisers, so a
     * missing attribute changes nothing.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PtrAbstractLayout, defStyle, defStyleRes);
        if (typedArray != null) {
            this.loadEnable = typedArray.getBoolean(R.styleable.PtrAbstractLayout_load_enable, true);
            this.autoLoadEnable = typedArray.getBoolean(R.styleable.PtrAbstractLayout_load_auto, false);
            this.refreshEnable = typedArray.getBoolean(R.styleable.PtrAbstractLayout_refresh_enable, true);
            typedArray.recycle();
        }

    }

    /**
     * Places each child by hand instead of using FrameLayout gravity. The header, skin background,
     * outer loading view and extra views sit at padding plus margins whatever the pull; the
     * content moves by the current position. For example, with position 120, top padding 0 and top
     * margin 10, the content top is 130, or 10 when content scrolling is off, because then only
     * negative positions move the content.
     */
    private void layoutChildren() {
        int delta = this.ptrIndicator.getCurrentPosition();
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        View layoutChildView;
        int lv;
        int tv;
        int rv;
        int cp;
        ViewGroup.MarginLayoutParams lp;
        if (this.refreshView != null) {
            layoutChildView = this.refreshView;
            lp = (ViewGroup.MarginLayoutParams)layoutChildView.getLayoutParams();
            lv = lp.leftMargin + paddingLeft;
            tv = lp.topMargin + paddingTop;
            rv = lv + this.refreshView.getMeasuredWidth();
            cp = tv + this.refreshView.getMeasuredHeight();
            this.refreshView.layout(lv, tv, rv, cp);
        }

        if (this.skinBgView != null) {
            layoutChildView = this.skinBgView;
            lp = (ViewGroup.MarginLayoutParams)layoutChildView.getLayoutParams();
            lv = lp.leftMargin + paddingLeft;
            tv = lp.topMargin + paddingTop;
            rv = lv + this.skinBgView.getMeasuredWidth();
            cp = tv + this.skinBgView.getMeasuredHeight();
            this.skinBgView.layout(lv, tv, rv, cp);
        }

        if (this.contentView != null) {
            layoutChildView = this.contentView;
            lp = (ViewGroup.MarginLayoutParams)layoutChildView.getLayoutParams();
            lv = lp.leftMargin + paddingLeft;
            tv = delta;
            // With content scrolling off, a positive pull leaves the content in place; the front
            // view carries that offset instead.
            if (!this.contentScrollEnable && delta > 0) {
                tv = 0;
            }

            tv += lp.topMargin + paddingTop;
            rv = lv + this.contentView.getMeasuredWidth();
            // The bottom is shortened by bottomOffset, so the content may end above its measured
            // height.
            cp = tv + this.contentView.getMeasuredHeight() - this.bottomOffset;
            this.contentView.layout(lv, tv, rv, cp);
        }

        // Runs after the content is laid out because the footer is placed from
        // contentView.getBottom(); the gap is the content view's top margin, not the footer's own.
        if (this.loadView != null && this.contentView != null) {
            layoutChildView = this.contentView;
            lp = (ViewGroup.MarginLayoutParams)layoutChildView.getLayoutParams();
            lv = lp.leftMargin + paddingLeft;
            tv = this.contentView.getBottom() + lp.topMargin;
            rv = lv + this.loadView.getMeasuredWidth();
            cp = tv + this.loadView.getMeasuredHeight();
            this.loadView.layout(lv, tv, rv, cp);
        }

        if (this.outLoadingView != null) {
            layoutChildView = this.outLoadingView;
            lp = (ViewGroup.MarginLayoutParams)layoutChildView.getLayoutParams();
            lv = lp.leftMargin + paddingLeft;
            tv = lp.topMargin + paddingTop;
            rv = lv + this.outLoadingView.getMeasuredWidth();
            cp = tv + this.outLoadingView.getMeasuredHeight();
            this.outLoadingView.layout(lv, tv, rv, cp);
        }

        if (this.frontView != null) {
            layoutChildView = this.frontView;
            lp = (ViewGroup.MarginLayoutParams)layoutChildView.getLayoutParams();
            lv = lp.leftMargin + paddingLeft;
            tv = lp.topMargin + paddingTop;
            // The front view follows the pull only when content scrolling is off, mirroring the
            // content branch above.
            if (!this.contentScrollEnable) {
                tv += delta;
            }

            rv = lv + this.frontView.getMeasuredWidth();
            cp = tv + this.frontView.getMeasuredHeight();
            this.frontView.layout(lv, tv, rv, cp);
        }

        // Extra views are laid out only when a content view exists.
        if (this.contentView != null) {
            for (View view : this.extraViews) {
                lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                lv = lp.leftMargin + paddingLeft;
                tv = lp.topMargin + paddingTop;
                rv = lv + view.getMeasuredWidth();
                cp = tv + view.getMeasuredHeight();
                view.layout(lv, tv, rv, cp);
            }
        }

    }

    /**
     * Measures the content against the layout's padding and the child's margins; the height spec
     * subtracts only the top margin, so the bottom margin does not shrink the content.
     */
    private void measureContentView(View childView, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)childView.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, this.getPaddingLeft() + this.getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, this.getPaddingTop() + this.getPaddingBottom() + lp.topMargin, lp.height);
        childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Sends one ACTION_CANCEL (action 3) to the content view at the last touch point, so the
     * content drops its own handling of a gesture the layout has taken over; cancelSent stops
     * later moves in the same gesture from sending more.
     */
    private void sendCancelEvent(MotionEvent last) {
        float x = last.getX();
        float y = last.getY();
        if (!this.cancelSent) {
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 3, x, y, 0);
            this.contentView.dispatchTouchEvent(e);
            this.cancelSent = true;
        }

    }

    /**
     * Animates to a held position after release: the refresh height on the refresh side or minus
     * the load-more height on the load side, each over 500 ms, if that pull is enabled and its
     * threshold was passed. Returns false in INIT and COMPLETE and when neither case applies, so
     * the caller can choose another animation. For example, with refresh height 150 and position
     * 200, the scroll covers -50 and stops at 150.
     */
    private boolean tryAutoScroll() {
        PtrStatus status = this.status;
        if (status != PtrStatus.PTR_STATUS_COMPLETE && status != PtrStatus.PTR_STATUS_INIT) {
            if (this.ptrIndicator.isOverRefreshHeight() && this.ptrIndicator.isOverHeader() && this.refreshEnable) {
                this.scroller.startScroll(this.ptrIndicator.getRefreshHeight(), 500);
                return true;
            } else if (this.ptrIndicator.isOverLoadMoreHeight() && this.ptrIndicator.isUnderHeader() && this.loadEnable) {
                this.scroller.startScroll(-this.ptrIndicator.getLoadMoreHeight(), 500);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Applies a position change to the views and advances the status machine. moveContent, its
     * only caller here, has already updated the indicator, so the checks see the new position. A
     * zero delta does nothing, not even a callback.
     */
    private void offsetChildren(int delta) {
        if (delta != 0) {
            // Holds the touch state read before the switch; onStatusChanged receives it as its
            // first argument.
            boolean atStart = this.ptrIndicator.isInTouch();
            switch(this.status) {
                case PTR_STATUS_INIT:
                    // The first move out of INIT enters PREPARE and tells the UI callbacks to get
                    // ready.
                    if (this.ptrIndicator.isJustMoved()) {
                        this.status = PtrStatus.PTR_STATUS_PREPARE;
                        this.ptrHandler.onPrepare();
                    }
                    break;
                case PTR_STATUS_PREPARE:
                    // Starts a refresh or load-more only when the indicator reports no finger
                    // down, so a drag past the threshold waits for release; the frames of the
                    // animation that onRelease starts through tryAutoScroll then arrive here and
                    // trigger it.
                    if (!this.ptrIndicator.isInTouch()) {
                        if (this.refreshEnable && this.ptrIndicator.isOverHeader() && this.ptrIndicator.isOverRefreshHeight()) {
                            this.refresh();
                        } else if (this.loadEnable && this.ptrIndicator.isUnderHeader() && this.ptrIndicator.isOverLoadMoreHeight()) {
                            this.loadMore();
                        }
                    }
                    // falls through: both states reset once back at the start position
                case PTR_STATUS_COMPLETE:
                    // Reached from COMPLETE, and by fall-through from PREPARE even right after
                    // refresh or loadMore has changed the status; resetStatus only acts at the
                    // start position, so a refresh just begun away from zero is kept.
                    if (this.ptrIndicator.isAtStart()) {
                        this.resetStatus();
                    }
                    break;
                case PTR_STATUS_REFRESHING:
                case PTR_STATUS_LOADING:
                    // A finger that drags the content back to the start while refreshing or
                    // loading resets the UI and returns to INIT, without clearing isAutoRefreshing
                    // or isDragging.
                    if (this.ptrIndicator.isAtStart() && this.ptrIndicator.isInTouch()) {
                        this.ptrHandler.onReset();
                        this.status = PtrStatus.PTR_STATUS_INIT;
                    }
                    break;
                case PTR_STATUS_NO_MORE_DATA:
                    // With footer follow on, no-more-data persists even at the start; otherwise it
                    // is cleared there.
                    if (!this.footerFollowEnable && this.ptrIndicator.isAtStart()) {
                        this.resetStatus();
                    }
                    break;
                default:
                    break;
            }

            // With content scrolling off, the content takes the offset while the indicator is
            // under the header, and the front view takes it otherwise.
            if (!this.contentScrollEnable && this.frontView != null && this.contentView != null) {
                if (this.ptrIndicator.isUnderHeader()) {
                    this.contentView.offsetTopAndBottom(delta);
                } else {
                    this.frontView.offsetTopAndBottom(delta);
                }
            }

            if (this.contentScrollEnable && this.contentView != null) {
                this.contentView.offsetTopAndBottom(delta);
            }

            // The footer follows every move once the pull is under the header or the indicator has
            // moved, which keeps it at the content's bottom edge.
            if (this.loadView != null && (this.ptrIndicator.isUnderHeader() || this.ptrIndicator.hasMoved())) {
                this.loadView.offsetTopAndBottom(delta);
            }

            this.invalidate();
            this.ptrHandler.onStatusChanged(atStart, this.status);
        }
    }

    public V getContentView() {
        return this.contentView;
    }

    /**
     * Starts a programmatic pull only from INIT. It enters PREPARE, sets isAutoRefreshing, resets
     * the indicator and animates over 200 ms to minus the load-more height; the frames then pass
     * through offsetChildren like any other move.
     */
    public void autoRefresh() {
        if (this.status == PtrStatus.PTR_STATUS_INIT) {
            this.status = PtrStatus.PTR_STATUS_PREPARE;
            this.isAutoRefreshing = true;
            this.ptrIndicator.reset();
            this.ptrHandler.onPrepare();
            this.scroller.startScroll(-this.ptrIndicator.getLoadMoreHeight(), 200);
        }

    }

    /**
     * Only this class's LayoutParams pass, so other params given to addView are converted by
     * generateLayoutParams; layoutChildren relies on every child having margin params.
     */
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p != null && p instanceof LayoutParams;
    }

    /**
     * Ends the nested scroll both as a parent and as a child of its own ancestors.
     */
    public void onStopNestedScroll(View target) {
        this.nestedParentHelper.onStopNestedScroll(target);
        this.nestedChildHelper.stopNestedScroll();
    }

    /**
     * Accepting a nested scroll also starts one toward the ancestors, limited to the vertical axis
     * (flag 2).
     */
    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.nestedParentHelper.onNestedScrollAccepted(child, target, axes);
        this.nestedChildHelper.startNestedScroll(axes & 2);
    }

    /**
     * Accepts only vertical nested scrolls, and only when the view is enabled and nested scrolling
     * is switched on.
     */
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        boolean viewEnable = this.isEnabled() && ((nestedScrollAxes & 2) != 0);
        return this.nestedScrollEnable && viewEnable;
    }

    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return this.nestedChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * While the content is offset, the fling is consumed so the child does not fling; at the
     * start, the ancestors get the chance to take it.
     */
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return !this.ptrIndicator.isAtStart() ? true : this.nestedChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public int getNestedScrollAxes() {
        return this.nestedParentHelper.getNestedScrollAxes();
    }

    /**
     * Turns a child's vertical pre-scroll into a pull: dy is divided by the indicator's ratio and
     * negated, so dy -30 with ratio 2 calls moveContent(15). dragDown and dragUp also allow moving
     * back toward zero when the position is already on that side. When it pulls, all of dy is
     * marked consumed so the child does not scroll, and the remainder is offered to the ancestors.
     */
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean pullingUp = dy < 0 && this.canPullDown();
        boolean pullingDown = dy > 0 && this.canPullUp();
        boolean preScroll = this.ptrIndicator.isAtStart() && (pullingUp || pullingDown);
        boolean dragDown = dy < 0 && (this.canPullDown() || this.ptrIndicator.isUnderHeader());
        boolean dragUp = dy > 0 && (this.canPullUp() || this.ptrIndicator.isOverHeader());
        if (!preScroll && !(dragDown || dragUp)) {
            consumed[1] = 0;
        } else {
            this.isDragging = true;
            this.moveContent((float)(-((int)((float)dy / this.ptrIndicator.getRatio()))));
            consumed[1] = dy;
        }

        // The scratch offsets are cleared so the ancestors write fresh values.
        this.nestedScrollConsumed[0] = 0;
        this.nestedScrollConsumed[1] = 0;
        this.nestedChildHelper.dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], consumed, this.nestedScrollConsumed);
    }

    /**
     * No pulling happens here; scroll the child did not use is only passed up to the ancestors.
     */
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        this.nestedScrollConsumed[0] = 0;
        this.nestedScrollConsumed[1] = 0;
        this.nestedChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, this.nestedScrollConsumed);
    }

    /**
     * The single path that moves the pull position, used by drags, nested scrolls and animation
     * frames. It computes a target, clamps it, stores it in the indicator and passes the integer
     * change to offsetChildren. Deltas near zero are ignored.
     */
    protected void moveContent(float deltaY) {
        if (!FloatUtils.nearlyEqual(deltaY, 0.0F)) {
            float to = this.ptrIndicator.getCurrentPosition() + deltaY;
            // A move that would carry the position across zero from either side stops at zero, so
            // one step never jumps from one pull side to the other. For example, position 50 with
            // delta -80 while over the header gives target 0, an offset of -50.
            if (this.ptrIndicator.isUnderHeader() && to > 0.0F || this.ptrIndicator.isOverHeader() && to < 0.0F) {
                to = 0.0F;
            }

            // Both directions are limited to maxPullDistance; with a limit of 300, position 280
            // and delta 40 give 300 and an offset of 20.
            float maxPullDistance = this.getMaxPullDistance();
            float footerHeightDistance = (float)(this.ptrIndicator.getLoadMoreHeight() + 1);
            if (to > 0.0F && to > maxPullDistance) {
                to = maxPullDistance;
            } else if (to < 0.0F && -to > maxPullDistance) {
                to = -maxPullDistance;
            }

            // With flying load on, an upward pull stops one pixel past the load-more height; a
            // load-more height of 100 turns a target of -150 into -101.
            if (to < 0.0F && this.flyingLoadEnable && -to >= footerHeightDistance) {
                to = -footerHeightDistance;
            }

            // The offset is taken before updatePosition so it is measured from the old position;
            // the int casts truncate toward zero.
            float offset = to - (float)this.ptrIndicator.getCurrentPosition();
            this.ptrIndicator.updatePosition((int)to);
            this.ptrIndicator.setOffset((int)offset);
            this.offsetChildren((int)offset);
        }
    }

    /**
     * Decides when the layout takes a gesture from its children. With nested scrolling on, it
     * leaves interception to FrameLayout and works through the nested callbacks. Actions 0 and 5
     * are down and pointer down, 2 is move.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int index = ev.getActionIndex();
        if (this.nestedScrollEnable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            switch(action) {
                case 0:
                case 5:
                    this.activePointerId = ev.getPointerId(index);
                    // The start Y is only rebased when some pull direction is possible.
                    if (this.canPullUp() || this.canPullDown()) {
                        this.initialTouchY = ev.getY(index);
                        this.isDragging = false;
                    }
                    break;
                case 2:
                    int pointerIndex = ev.findPointerIndex(this.activePointerId);
                    // A move whose active pointer is no longer present is ignored.
                    if (pointerIndex < ev.getPointerCount() && pointerIndex >= 0) {
                        // While the content is offset, for instance during a refresh, any move is
                        // taken at once so the finger can drag the header.
                        if (this.shouldCheckRefreshing && !this.ptrIndicator.isAtStart()) {
                            return true;
                        }

                        float y = ev.getY(pointerIndex);
                        float dy = y - this.initialTouchY;
                        // A pull starts only after the finger passes touchSlop in an allowed
                        // direction; with slop 8, start 100 and current 110, dy is 10 and a
                        // downward pull starts if canPullDown is true.
                        boolean fallDown = dy > (float)this.touchSlop && this.canPullDown();
                        boolean fallUp = dy < (float)(-this.touchSlop) && this.canPullUp();
                        // Only from the start position: the start Y is moved to the current Y and
                        // the parent is told not to intercept for the rest of the gesture.
                        if (this.ptrIndicator.isAtStart() && (fallDown || fallUp)) {
                            this.initialTouchY = y;
                            this.isDragging = true;
                            ViewParent parent = this.getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
            }

            // isDragging may already be true from an earlier move or a nested pre-scroll; until it
            // is set, events keep going to the children.
            return this.isDragging;
        }
    }

    /**
     * The limit is then raised to at least one pixel past both the load-more and refresh heights,
     * so each threshold can be crossed. For example, with no header height, a view height of 80
     * and a refresh height of 150, the limit is 151.
     */
    protected float getMaxPullDistance() {
        // The indicator's header height, the pull range, is preferred. The view height is used only
        // when none has been set yet.
        float maxPullDistance = this.ptrIndicator.getHeaderHeight() > 0.0F ? this.ptrIndicator.getHeaderHeight() : (float)this.getHeight();
        if (maxPullDistance < (float)(this.ptrIndicator.getLoadMoreHeight() + 1)) {
            maxPullDistance = (float)(this.ptrIndicator.getLoadMoreHeight() + 1);
        }

        if (maxPullDistance < (float)(this.ptrIndicator.getRefreshHeight() + 1)) {
            maxPullDistance = (float)(this.ptrIndicator.getRefreshHeight() + 1);
        }

        return maxPullDistance;
    }

    /**
     * Sees every event before interception and before the children, so finger state, velocity and
     * release are handled whoever takes the event. A down stops a running animation unless flying
     * load is on and the content is offset, in which case that animation keeps going.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int index = ev.getActionIndex();
        switch(action) {
            case 0:
            case 5:
                this.activePointerId = ev.getPointerId(index);
                this.ptrIndicator.onFingerDown();
                if (!this.flyingLoadEnable || this.ptrIndicator.isAtStart()) {
                    this.scroller.finishIfRunning();
                }

                this.currentVelocityY = 0;
                this.velocityTracker.addMovement(ev);
                break;
            case 1:
            case 3:
                if (action == 1) {
                    this.velocityTracker.addMovement(ev);
                    // Velocity is in pixels per second (units of 1000), capped at the maximum
                    // fling velocity and kept in currentVelocityY; a cancel clears the tracker
                    // instead.
                    this.velocityTracker.computeCurrentVelocity(1000, (float)this.maxFlingVelocity);
                    this.currentVelocityY = (int)this.velocityTracker.getYVelocity();
                } else {
                    this.velocityTracker.clear();
                }

                this.cancelSent = false;
                this.isDragging = false;
                this.ptrIndicator.onFingerUp();
                // onRelease runs only if the indicator moved during the gesture; with noRebound
                // on, only the status callback fires and the position stays.
                if (!this.noRebound && this.ptrIndicator.hasMoved()) {
                    this.onRelease();
                }

                if (this.noRebound) {
                    this.ptrHandler.onStatusChanged(this.ptrIndicator.isInTouch(), this.status);
                }
                break;
            case 2:
                this.velocityTracker.addMovement(ev);
        }

        // an overlay that handles a non-down/up/cancel event consumes it
        if (this.overlayView != null && this.overlayView.dispatchTouchEvent(ev) && ev.getAction() != 0 && ev.getAction() != 1 && ev.getAction() != 3) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Chooses what happens after the finger lifts, by status. PREPARE snaps to a held height
     * through tryAutoScroll or else animates back to zero. REFRESHING and LOADING snap back to the
     * held height when past the threshold and otherwise leave the position. INIT and COMPLETE go
     * straight back to zero.
     */
    protected void onRelease() {
        switch(this.status) {
            case PTR_STATUS_PREPARE:
                if (!this.tryAutoScroll()) {
                    this.scrollToTop(false);
                }
                break;
            case PTR_STATUS_NO_MORE_DATA:
                // Without footer follow, no-more-data just returns to zero.
                if (!this.footerFollowEnable) {
                    this.scrollToTop(true);
                    return;
                }

                // With footer follow, a pull past the refresh height on the refresh side becomes a
                // refresh: the callbacks hear of no more data, the status becomes PREPARE, and the
                // animation from tryAutoScroll lets offsetChildren call refresh as it passes the
                // threshold.
                if (!this.ptrIndicator.isInTouch() && this.refreshEnable && this.ptrIndicator.isOverHeader() && this.ptrIndicator.isOverRefreshHeight()) {
                    this.ptrHandler.onNoMoreData();
                    this.status = PtrStatus.PTR_STATUS_PREPARE;
                    this.tryAutoScroll();
                    return;
                }
                break;
            case PTR_STATUS_LOADING:
            case PTR_STATUS_REFRESHING:
                this.tryAutoScroll();
                break;
            default:
                this.scrollToTop(true);
        }

    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Detaching stops the animation without a pending release, drops any queued stop task and puts
     * every flag and the indicator back to INIT, so a reattached layout starts from the beginning.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.scroller != null) {
            this.scroller.cancelScroll();
        }

        if (this.stopTask != null) {
            this.removeCallbacks(this.stopTask);
        }

        this.hasPendingCheck = false;
        this.ptrIndicator.setKeepHeader(false);
        this.isAutoRefreshing = false;
        this.isDragging = false;
        this.initialTouchY = 0.0F;
        this.cancelSent = false;
        this.ptrHandler.onReset();
        this.status = PtrStatus.PTR_STATUS_INIT;
        this.ptrIndicator.reset();
    }

    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout (-1 is MATCH_PARENT).
        return new LayoutParams(-1, -1);
    }

    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(this.getContext(), attrs);
    }

    /**
     * Children are placed by layoutChildren, not by FrameLayout. The header height is then set
     * from getMaxPullDistance; once it is positive, later calls return it instead of the view
     * height, so it changes only when the refresh or load-more height exceeds it.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.layoutChildren();
        this.ptrIndicator.setHeaderHeight(this.getMaxPullDistance());
    }

    /**
     * FrameLayout measures all children first, and the known views are then measured again with
     * their own rules: the footer with measureChild, which ignores margins, and the content with
     * measureContentView.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.refreshView != null) {
            this.measureChildWithMargins(this.refreshView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        if (this.contentView != null) {
            this.measureContentView(this.contentView, widthMeasureSpec, heightMeasureSpec);
        }

        if (this.loadView != null) {
            this.measureChild(this.loadView, widthMeasureSpec, heightMeasureSpec);
        }

        if (this.outLoadingView != null) {
            this.measureChildWithMargins(this.outLoadingView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        if (this.frontView != null) {
            this.measureChildWithMargins(this.frontView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

    }

    /**
     * Moves the content while the layout owns the gesture. It declines events without a content
     * view, or without a front view when content scrolling is off; with nested scrolling on, it
     * takes every event and leaves the movement to onNestedPreScroll.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.contentScrollEnable && this.frontView == null) {
            return false;
        }

        if (this.contentView == null) {
            return false;
        }

        if (this.nestedScrollEnable) {
            return true;
        }

        int action = ev.getActionMasked();
        int index = ev.getActionIndex();
        int pointerIndex;
        switch(action) {
            case 0:
                // The down must be claimed to receive the rest of the gesture.
                return true;
            case 1:
            case 3:
                // The move base is cleared only when the last finger lifts.
                if (ev.getPointerCount() == 1) {
                    this.ptrIndicator.resetMovePosition();
                }
                return false;
            case 2:
                pointerIndex = ev.findPointerIndex(this.activePointerId);
                if (pointerIndex < ev.getPointerCount() && pointerIndex >= 0) {
                    // The indicator is given the current Y, and its offset is read back as the
                    // change to apply.
                    this.ptrIndicator.initPosition((int)ev.getY(pointerIndex));
                    this.ptrIndicator.onMove((int)ev.getY(pointerIndex));
                    float offsetY = this.ptrIndicator.getOffset();
                    boolean moveDown = offsetY > 0.0F;
                    boolean canMoveDown = this.canPullDown() || this.ptrIndicator.isUnderHeader();
                    boolean canMoveUp = this.canPullUp() || this.ptrIndicator.isOverHeader();
                    // Downward moves need canPullDown or a position under the header to move back
                    // from; upward moves need canPullUp or a position over the header, and are
                    // refused in COMPLETE. On success, the content view gets one cancel and the
                    // offset is applied.
                    if (moveDown && canMoveDown || !moveDown && canMoveUp && this.status != PtrStatus.PTR_STATUS_COMPLETE) {
                        this.sendCancelEvent(ev);
                        this.moveContent(offsetY);
                        return true;
                    }
                }
                return false;
            case 5:
                // A second finger takes over the drag, and the move base is reset to its Y so the
                // content does not jump.
                this.activePointerId = ev.getPointerId(index);
                pointerIndex = ev.findPointerIndex(this.activePointerId);
                if (pointerIndex < ev.getPointerCount() && pointerIndex >= 0) {
                    this.ptrIndicator.resetMovePosition();
                    this.ptrIndicator.initPosition((int)ev.getY(pointerIndex));
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    public PtrStatus getStatus() {
        return this.status;
    }

    /**
     * Creates the indicator and the UI callback holder and binds them to this layout, then the
     * animator, the velocity tracker, and the fling and slop limits from ViewConfiguration. Runs
     * in the constructor before the XML attributes are read.
     */
    protected void init(Context context) {
        this.ptrIndicator = new PtrIndicator();
        this.ptrHandler = new PtrUiCallbackHolder();
        this.ptrHandler.bindLayout(this, this.ptrIndicator);
        this.scroller = new AutoScroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        this.velocityTracker = VelocityTracker.obtain();
        this.minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Finishes a refresh, load-more or no-more-data; any other status is ignored. No-more-data
     * keeps its status, and the others become COMPLETE. The content animates back unless a finger
     * still holds it, which flying load overrides. resetStatus only acts at the start, so when an
     * animation is needed, the return to INIT happens in offsetChildren once the position reaches
     * zero.
     */
    protected void refreshComplete(boolean immediately) {
        if (this.status != PtrStatus.PTR_STATUS_LOADING && this.status != PtrStatus.PTR_STATUS_REFRESHING && this.status != PtrStatus.PTR_STATUS_NO_MORE_DATA) {
            return;
        }

        if (this.status != PtrStatus.PTR_STATUS_NO_MORE_DATA) {
            this.status = PtrStatus.PTR_STATUS_COMPLETE;
        }

        if (!this.ptrIndicator.isAtStart() && (this.flyingLoadEnable || !this.ptrIndicator.isInTouch())) {
            this.scrollToTop(immediately);
        }

        this.resetStatus();
    }

    protected abstract boolean canPullDown();

    protected abstract boolean canPullUp();

    protected void loadMore() {
        // Enum order is the guard: load-more is refused in LOADING, COMPLETE and NO_MORE_DATA but
        // allowed from REFRESHING, whose ordinal 2 is below LOADING's 3. Both this and refresh
        // report onBeginRefresh.
        if (this.status.ordinal() >= PtrStatus.PTR_STATUS_LOADING.ordinal()) {
            Logger.warn("PtrAbstract", "load more failed because loading");
        } else {
            this.status = PtrStatus.PTR_STATUS_LOADING;
            this.ptrHandler.onBeginRefresh();
        }

    }

    protected void refresh() {
        // Refused from REFRESHING onward, so only INIT and PREPARE can start a refresh.
        if (this.status.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
            Logger.warn("PtrAbstract", "refresh failed because loading");
        } else {
            this.status = PtrStatus.PTR_STATUS_REFRESHING;
            this.ptrHandler.onBeginRefresh();
        }

    }

    /**
     * Runs a deferred release when an animation ends, if hasPendingCheck is set and the indicator
     * has moved, then clears the flag and the keep-header setting.
     */
    protected void tryPendingRelease() {
        if (this.ptrIndicator.hasMoved() && this.hasPendingCheck) {
            this.onRelease();
            this.hasPendingCheck = false;
            this.ptrIndicator.setKeepHeader(false);
        }

    }

    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Both paths target zero. On the load side, with load enabled and immediately set, the return
     * takes 1 ms; otherwise it takes 500 ms.
     */
    protected void scrollToTop(boolean immediately) {
        if (this.ptrIndicator.isUnderHeader() && this.loadEnable && immediately) {
            this.scroller.startScroll(0, 1);
        } else {
            this.scroller.startScroll(0, 500);
        }

    }

    public void setEnableAutoLoad(boolean enable) {
        this.autoLoadEnable = enable;
    }

    /**
     * Turning content scrolling off installs a blank front view, which onTouchEvent and
     * offsetChildren need for the offset the content no longer takes, and disables nested
     * scrolling; turning it on enables nested scrolling.
     */
    public void setEnableContentScroll(boolean contentScrollEnable) {
        this.contentScrollEnable = contentScrollEnable;
        if (contentScrollEnable) {
            this.nestedScrollEnable = true;
        } else {
            this.nestedScrollEnable = false;
            this.setFrontView(new View(this.getContext()));
        }

    }

    /**
     * Enabling footer follow forces NO_MORE_DATA whatever the current status; disabling it leaves
     * the status alone.
     */
    public void setEnableFooterFollow(boolean footerFollowEnable) {
        this.footerFollowEnable = footerFollowEnable;
        if (footerFollowEnable) {
            this.status = PtrStatus.PTR_STATUS_NO_MORE_DATA;
        }

    }

    public void setEnableNestedScroll(boolean nestedScrollEnable) {
        this.nestedScrollEnable = nestedScrollEnable;
    }

    public void setFlyingLoadEnable(boolean flyingLoadEnable) {
        this.flyingLoadEnable = flyingLoadEnable;
    }

    /**
     * The old front view is removed only when a different non-null view replaces it; addView runs
     * every time, so the view passed must not already have a parent.
     */
    public void setFrontView(View frontView) {
        if (this.frontView != null && frontView != null && this.frontView != frontView) {
            this.removeView(this.frontView);
        }

        this.frontView = frontView;
        this.addView(frontView);
    }

    /**
     * Same replacement rule as setFrontView. The content is brought to the front so it draws over
     * the footer, and a footer that implements PtrUiCallback is registered for load callbacks.
     */
    public void setLoadView(View loadView) {
        if (this.loadView != null && loadView != null && this.loadView != loadView) {
            this.removeView(this.loadView);
        }

        this.loadView = loadView;
        this.addView(loadView);
        if (this.contentView != null) {
            this.contentView.bringToFront();
        }

        if (loadView instanceof PtrUiCallback) {
            this.ptrHandler.setLoadingHandler((PtrUiCallback)loadView);
        }

    }

    public void setNoRebound(boolean noRebound) {
        this.noRebound = noRebound;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
    }

    /**
     * The outer loading view is added with the given params, which checkLayoutParams sends for
     * conversion, then drawn above all other children and hidden until something shows it.
     */
    public void setOutLoadingView(LottieAnimationView loadingView, FrameLayout.LayoutParams p) {
        if (this.outLoadingView != null && loadingView != null && this.outLoadingView != loadingView) {
            this.removeView(this.outLoadingView);
        }

        this.outLoadingView = loadingView;
        this.addView(this.outLoadingView, p);
        if (this.outLoadingView != null) {
            this.outLoadingView.bringToFront();
            this.outLoadingView.setVisibility(View.INVISIBLE);
        }

    }

    public void setPullLoadEnable(boolean enable) {
        this.loadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.refreshEnable = enable;
    }

    public void setRefreshType(String refreshType) {
        this.refreshType = refreshType;
    }

    /**
     * Same replacement rule as the other setters. The content is raised above the header, and a
     * header that implements PtrUiCallback receives refresh callbacks.
     */
    public void setRefreshView(View refreshView) {
        if (this.refreshView != null && refreshView != null && this.refreshView != refreshView) {
            this.removeView(this.refreshView);
        }

        this.refreshView = refreshView;
        this.addView(refreshView);
        if (this.contentView != null) {
            this.contentView.bringToFront();
        }

        if (refreshView instanceof PtrUiCallback) {
            this.ptrHandler.setRefreshHandler((PtrUiCallback)refreshView);
        }

    }

    public void setShouldCheckRefreshingWhenTouch(boolean shouldCheckRefreshingWhenTouch) {
        this.shouldCheckRefreshing = shouldCheckRefreshingWhenTouch;
    }

    /**
     * Inserted at index 0 so it draws beneath every other child, and the content is then raised to
     * the top.
     */
    public void setSkinBgView(View skinBgView) {
        if (this.skinBgView != null && skinBgView != null && this.skinBgView != skinBgView) {
            this.removeView(this.skinBgView);
        }

        this.skinBgView = skinBgView;
        if (skinBgView != null) {
            this.addView(skinBgView, 0, skinBgView.getLayoutParams());
        }

        if (this.contentView != null) {
            this.contentView.bringToFront();
        }

    }

    /**
     * Subclasses supply the content here, under the same replacement rule as the other setters.
     */
    protected void setContentView(V contentView) {
        if (this.contentView != null && contentView != null && this.contentView != contentView) {
            this.removeView(this.contentView);
        }

        this.contentView = contentView;
        this.addView(contentView);
    }

    /**
     * Ends work from outside. It acts when the status is REFRESHING or later, or when the content
     * is offset, reporting onComplete with the given type and 0 before calling refreshComplete. A
     * layout at zero in INIT or PREPARE is left alone.
     */
    public final void stopImmediately(String refreshType, boolean immediately) {
        if (this.status.ordinal() >= PtrStatus.PTR_STATUS_REFRESHING.ordinal() || !this.ptrIndicator.isAtStart()) {
            Logger.info("PtrAbstract", "stop immediately in ", this.status.name());
            this.ptrHandler.onComplete(refreshType, 0);
            this.refreshComplete(immediately);
        }
    }

    /**
     * Returns to INIT only at the start position and clears the auto-refresh and drag flags; away
     * from zero it does nothing, and offsetChildren resets later.
     */
    protected void resetStatus() {
        if (this.ptrIndicator.isAtStart()) {
            this.ptrHandler.onReset();
            this.status = PtrStatus.PTR_STATUS_INIT;
            this.isAutoRefreshing = false;
            this.isDragging = false;
        }

    }

    /**
     * Animates the pull position to an absolute target; nothing happens if the indicator is
     * already there.
     */
    public void smoothScrollTo(int to, int duration) {
        this.scroller.startScroll(to, duration);
    }

    /**
     * Order matters: refresh and loadMore compare ordinals, so inserting or reordering values
     * changes which transitions are allowed.
     */
    public static enum PtrStatus {
        PTR_STATUS_INIT,
        PTR_STATUS_PREPARE,
        PTR_STATUS_REFRESHING,
        PTR_STATUS_LOADING,
        PTR_STATUS_COMPLETE,
        PTR_STATUS_NO_MORE_DATA
    }

    /**
     * Deferred call to stopImmediately with stored arguments; onDetachedFromWindow removes it from
     * the queue.
     */
    private class StopTask implements Runnable {
        public String refreshType;
        public boolean immediate;

        public void run() {
            PtrAbstractLayout.this.stopImmediately(this.refreshType, this.immediate);
        }
    }

    /**
     * Frame-by-frame animator for the pull position. A Scroller runs from 0 to the distance, and
     * each posted run moves the content by the change since the previous frame, so the indicator
     * stays the only record of position.
     */
    private class AutoScroller implements Runnable {
        /**
         * Scroller Y at the previous frame; zeroed at every start.
         */
        private int lastScrollY;
        private boolean running = false;
        private Scroller scroller;

        AutoScroller(Context context) {
            this.scroller = new Scroller(context);
        }

        /**
         * Stops without running a pending release, unlike finishScroll.
         */
        private void cancelScroll() {
            this.resetScroll();
            if (!this.scroller.isFinished()) {
                this.scroller.forceFinished(true);
            }

        }

        private void finishScroll() {
            this.resetScroll();
            PtrAbstractLayout.this.tryPendingRelease();
        }

        private void resetScroll() {
            this.running = false;
            this.lastScrollY = 0;
            PtrAbstractLayout.this.removeCallbacks(this);
        }

        /**
         * Called on finger down: ends a running animation early and still lets tryPendingRelease
         * run.
         */
        void finishIfRunning() {
            if (this.running) {
                if (!this.scroller.isFinished()) {
                    this.scroller.forceFinished(true);
                }

                this.finishScroll();
            }

        }

        /**
         * Restarts from the current position: pending frames are dropped, an unfinished Scroller
         * is stopped, and the new scroll covers the target minus the current position. For
         * example, from position 120 to 0 the distance is -120, and frames reading -40, -90 and
         * -120 move the content by -40, -50 and -30.
         */
        void startScroll(int targetScrollTop, int duration) {
            if (!PtrAbstractLayout.this.ptrIndicator.isAtPosition(targetScrollTop)) {
                int distance = targetScrollTop - PtrAbstractLayout.this.ptrIndicator.getCurrentPosition();
                PtrAbstractLayout.this.removeCallbacks(this);
                this.lastScrollY = 0;
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                    this.scroller.forceFinished(true);
                }

                Logger.debug("PtrAbstract", "startScroll: to ", targetScrollTop, " distance: ", distance, " ", duration);
                this.scroller.startScroll(0, 0, 0, distance, duration);
                PtrAbstractLayout.this.post(this);
                this.running = true;
            }
        }

        public void run() {
            Scroller scroller = this.scroller;
            // The last frame still applies its delta before finishing, so the final step is not
            // lost.
            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();
            int currentPy = scroller.getCurrY();
            int deltaY = currentPy - this.lastScrollY;
            this.lastScrollY = currentPy;
            PtrAbstractLayout.this.moveContent((float)deltaY);
            if (!finish) {
                PtrAbstractLayout.this.post(this);
            } else {
                this.finishScroll();
            }

        }
    }

    /**
     * A distinct type, so checkLayoutParams can recognise params made by this layout; it adds
     * nothing to FrameLayout's margin params.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public interface OnRefreshListener {
    }
}
