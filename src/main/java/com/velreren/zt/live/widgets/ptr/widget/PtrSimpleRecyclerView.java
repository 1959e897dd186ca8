/*
 * Wraps a RecyclerView in the pull layout so the list supports pull-to-refresh at the top and
 * load-more at the bottom. The constructor builds the header (only when pull refresh is enabled),
 * the footer, the list and a state listener, in that order. canPullDown and canPullUp ask the
 * layout manager whether the list sits at its first or last item before a pull may start. Once
 * loading starts, scrollingToFooter makes the position listener scroll the list by each move delta
 * until the footer has been revealed. A scroll listener forwards events to an optional pin
 * listener, toggles the footer, and in auto-load mode calls autoRefresh when the last item comes
 * into view.
 */
package com.velreren.zt.live.widgets.ptr.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velreren.zt.live.widgets.R;
import com.velreren.zt.live.widgets.ptr.footer.FooterViewNew;
import com.velreren.zt.live.widgets.ptr.header.HeaderWithSkin;
import com.velreren.zt.live.widgets.ptr.internal.PtrAbstractLayout;
import com.velreren.zt.live.widgets.ptr.internal.PullIndicator;
import com.velreren.zt.live.widgets.ptr.internal.StateListener;

public class PtrSimpleRecyclerView extends PtrAbstractLayout<RecyclerView> {

    /**
     * Header added by setPinHeader; it counts as shown while its bottom edge is below 0, and the
     * pin animator moves it vertically.
     */
    private View pinHeader;
    private PinScrollListener pinScrollListener = null;
    /**
     * Created lazily on the first animatePin call, then reused by giving it new start and end
     * values.
     */
    private ValueAnimator pinAnimator = null;
    // 是否正在滚动以显示底部
    private boolean scrollingToFooter = false;
    // 滑动累计距离
    private int scrolledDistance = 0;
    /**
     * Last visible position seen on a downward scroll, so auto-load fires once per arrival at the
     * last item; onUIReset sets it back to -1 so the same item can trigger again.
     */
    private int lastVisiblePosition = -1;
    // 下拉刷新文案
    private CharSequence refreshTips = null;

    public PtrSimpleRecyclerView(Context context) {
        this(context, null);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * refreshTips is still null when initHeader runs, so the header starts without custom tips
     * until setRefreshTips is called.
     */
    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
        initFooter(context);
        initRecyclerView(context);
        initPullListener();
    }

    /**
     * For staggered grids each span reports its own last position and the largest is used, e.g.
     * spans [7, 9] give 9. Other layout managers are assumed to show the last item. A null layout
     * manager throws here, and the caller's try block catches it.
     */
    private int getLastVisiblePosition() {
        int pos = 0;
        if (contentView.getLayoutManager() instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) contentView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (contentView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                (StaggeredGridLayoutManager) contentView.getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            pos = findMax(staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions));

        } else {
            // default fallback
            pos = contentView.getLayoutManager().getItemCount() - 1;
        }
        return pos;
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array; a staggered grid has at least one span, so
     * that case does not arise from getLastVisiblePosition.
     */
    private int findMax(int[] lastPositions) {
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            max = Math.max(max, value);
        }
        return max;
    }

    private void initPinAnimator() {
        if (pinHeader == null) {
            return;
        }
        if (pinAnimator != null) {
            pinAnimator.removeAllUpdateListeners();
            pinAnimator.removeAllListeners();
        }
        // Animated values are target positions for the header's bottom edge, not offsets.
        this.pinAnimator = ValueAnimator.ofInt(0, pinHeader.getMeasuredHeight());
        pinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Shifts the header by the gap between target and current bottom, so the bottom
                // follows the animated value; e.g. bottom 0 and value 30 move it down 30 px.
                int value = ((Integer) animation.getAnimatedValue()) - pinHeader.getBottom();
                pinHeader.offsetTopAndBottom(value);
                invalidate();
            }
        });
    }

    /**
     * The layout handles overscroll through its own pull, so the list's edge glow is turned off.
     * ScrollForwarder drives the pin header and auto-load.
     */
    private void initRecyclerView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        @SuppressWarnings("unchecked")
        LayoutParams params = generateDefaultLayoutParams();
        // 禁用overScroll
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(params);
        recyclerView.addOnScrollListener(new ScrollForwarder());
        // Copies the layout's background onto the list, which fills the content area.
        Drawable bg = getBackground();
        if (bg != null) {
            recyclerView.setBackgroundDrawable(bg);
        }
        setContentView(recyclerView);
    }

    /**
     * The footer is both a child view and the load listener, so it receives pull-state callbacks
     * directly.
     */
    protected void initFooter(Context context) {
        footerView = new FooterViewNew(context);
        // register footer view to receive pull state
        listeners.setLoadListener(footerView);
        MarginLayoutParams params = new MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        addView(footerView);
    }

    protected void initPullListener() {
        listeners.addListener(new StateListener() {
            @Override
            public void onPositionChanged(boolean initialized, PtrStatus status, PullIndicator indicator) {
                if (contentView == null || footerView == null) {
                    return;
                }
                // while loading, scroll the list by the move delta until the footer is shown
                if (scrollingToFooter && indicator.getCurrentOffset() <= 0 &&
                    indicator.getCurrentOffset() >= -indicator.getFooterHeight()) {
                    if (indicator.getMoveDelta() > 0) {
                        contentView.scrollBy(0, indicator.getMoveDelta());
                        scrolledDistance += indicator.getMoveDelta();
                    }
                }
                // This check runs on every position change, so moving up at the top also cancels a
                // reveal in progress.
                if (indicator.isMovingUpAtTop() || scrolledDistance >= footerView.getMeasuredHeight()) {
                    // scroll to footer done
                    scrollingToFooter = false;
                    scrolledDistance = 0;
                }
            }

            @Override
            public void onUIReset(PtrAbstractLayout frame, PullIndicator indicator) {
                lastVisiblePosition = -1;
            }

            @Override
            public void onUIRefreshPrepare(PtrAbstractLayout frame, PullIndicator indicator) {}

            @Override
            public void onUIRefreshComplete(PtrAbstractLayout frame, String msg, PullIndicator indicator) {}

            @Override
            public void onUIRefreshBegin(PtrAbstractLayout frame, PullIndicator indicator) {}
        });
    }

    /**
     * The list counts as at the top only when item 0 is completely visible (in any span for
     * staggered grids). Other layout managers never allow a pull down, and pullRefreshEnable must
     * also be set.
     */
    @Override
    protected boolean canPullDown() {
        if (contentView == null || contentView.getLayoutManager() == null || headerView == null) {
            return false;
        }
        boolean contentViewOnTop = false;
        RecyclerView.LayoutManager layoutManager = contentView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            contentViewOnTop = linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 ? true : false;

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Passing null lets StaggeredGridLayoutManager allocate one slot per span.
            int[] firstPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            for (int pos : firstPositions) {
                contentViewOnTop |= (pos == 0);
            }
        }

        return (contentViewOnTop && pullRefreshEnable);
    }

    /**
     * Requires a non-empty adapter whose last item is completely visible; e.g. with 20 items,
     * position 19 must be fully on screen. Either pull-load or auto-load being enabled is enough.
     */
    @Override
    protected boolean canPullUp() {
        if (contentView == null || contentView.getLayoutManager() == null || footerView == null) {
            return false;
        }
        if (contentView.getAdapter() == null || contentView.getAdapter().getItemCount() == 0) {
            return false;
        }
        boolean contentViewAtBottom = false;
        RecyclerView.LayoutManager layoutManager = contentView.getLayoutManager();
        int lastIndex = contentView.getAdapter().getItemCount() - 1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            contentViewAtBottom = linearLayoutManager.findLastCompletelyVisibleItemPosition() == lastIndex ?
                true : false;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
            for (int i = 0; i < lastPositions.length; i++) {
                if (lastPositions[i] == lastIndex) {
                    contentViewAtBottom |= true;
                }
            }
        }

        return ((pullLoadEnable || autoLoadEnable) && contentViewAtBottom);
    }

    @Override
    protected void movePull(float offset) {
        super.movePull(offset);
        // Scrolls the list by one footer height so rows are not left behind the footer.
        if (indicator.isMovingUpAtTop()) {
            contentView.smoothScrollBy(0, footerView.getMeasuredHeight());
        }
    }

    /**
     * Arms the footer-reveal scrolling handled by the position listener, starting from a distance
     * of zero.
     */
    @Override
    protected void setStatusLoading() {
        super.setStatusLoading();
        scrollingToFooter = true;
        scrolledDistance = 0;
    }

    /**
     * Receives the scroll events ScrollForwarder passes on. canPinHeader decides where
     * setPinHeader first lays the header out: above the top edge when true, at the top when false.
     */
    public interface PinScrollListener
    {

        void onScrolled2(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged2(RecyclerView recyclerView, int newState);

        boolean canPinHeader();
    }

    /**
     * Used when setPinHeader gets no listener. It lays the header out visible, then shows it on
     * scrolls with dy above 10 px and hides it below -10 px; smaller movements change nothing.
     */
    class DefaultPinScrollListener implements PinScrollListener
    {

        @Override
        public boolean canPinHeader() {
            return false;
        }

        @Override
        public void onScrolled2(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 10) {
                // 向上滑动
                showPin();
            } else if (dy < -10) {
                // 向下滑动
                hidePin();
            }
        }

        @Override
        public void onScrollStateChanged2(RecyclerView recyclerView, int newState) {

        }

        /**
         * A running animation is never interrupted. Each run goes from the current bottom edge to
         * the measured height (show) or to 0 (hide) over 200 ms.
         */
        private void animatePin(boolean show) {
            if (pinAnimator == null) {
                initPinAnimator();
            } else if (pinAnimator.isRunning()) {
                return;
            }
            if (show) {
                pinAnimator.setIntValues(pinHeader.getBottom(), pinHeader.getMeasuredHeight());
            } else {
                pinAnimator.setIntValues(pinHeader.getBottom(), 0);
            }
            pinAnimator.setDuration(200L);
            pinAnimator.start();
        }

        private void hidePin() {
            if (isPinShown() && (pinAnimator == null || !pinAnimator.isRunning())) {
                animatePin(false);
            }
        }

        private boolean isPinShown() {
            return (pinHeader != null && pinHeader.getBottom() > 0);
        }

        private void showPin() {
            if (!isPinShown() && (pinAnimator == null || !pinAnimator.isRunning())) {
                animatePin(true);
            }
        }
    }

    /**
     * In auto-load mode the footer's enabled state follows this flag.
     */
    @Override
    public void setPullLoadEnable(boolean pullLoadEnable) {
        super.setPullLoadEnable(pullLoadEnable);
        if (autoLoadEnable && footerView != null) {
            footerView.setEnabled(pullLoadEnable);
        }
    }

    /**
     * With pull refresh disabled no header is created, and canPullDown returns false while
     * headerView is null. The header height is also passed to the indicator.
     */
    protected void initHeader(Context context) {
        if (!pullRefreshEnable) {
            return;
        }
        HeaderWithSkin headerView = new HeaderWithSkin(context);
        headerView.setRefreshTips(this.refreshTips);
        headerView.setAnimColor(getContext().getResources().getColor(R.color.color_00cc36));
        ViewGroup.LayoutParams layoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, headerView.getHeaderHeight());
        headerView.setLayoutParams(layoutParams);
        setRefreshView(headerView);
        indicator.setHeaderHeight(headerView.getHeaderHeight());
    }

    private class ScrollForwarder extends RecyclerView.OnScrollListener
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (pinScrollListener != null) {
                pinScrollListener.onScrollStateChanged2(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (pinScrollListener != null) {
                pinScrollListener.onScrolled2(recyclerView, dx, dy);
            }
            // 显示底部加载更多
            if (contentView.getChildCount() == 0 || contentView.getAdapter().getItemCount() == 0) {
                footerView.setEnabled(false);
            } else if (pullLoadEnable) {
                footerView.setEnabled(true);
                if (autoLoadEnable && footerView != null) {
                    // Only downward scrolls (dy > 0) can trigger auto-load. Example: 30 items and
                    // the last visible position moving from 27 to 29: since 29 + 1 == 30 and 29
                    // differs from 27, autoRefresh runs. Later scrolls still report 29, so it does
                    // not repeat.
                    if (dy > 0) {
                        try {
                            int visiblePos = getLastVisiblePosition();
                            if (visiblePos != lastVisiblePosition &&
                                (visiblePos + 1) == contentView.getAdapter().getItemCount()) {
                                autoRefresh();
                            }
                            lastVisiblePosition = visiblePos;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing until a layout manager is set, and it uses getWidth(), so it needs the layout
     * to be measured first. The header is measured and laid out by hand here, not by the layout
     * pass.
     */
    public void setPinHeader(View header, PinScrollListener pinScrollListener) {
        if (contentView == null || contentView.getLayoutManager() == null) {
            return;
        }

        pinHeader = header;
        if (pinScrollListener != null) {
            this.pinScrollListener = pinScrollListener;
        } else {
            this.pinScrollListener = new DefaultPinScrollListener();
        }

        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(layoutParams);
        }

        // The header's layout height is decoded as a MeasureSpec, and UNSPECIFIED becomes EXACTLY;
        // e.g. a fixed 120 px height has zero mode bits and is measured at exactly 120.
        int heightMode = MeasureSpec.getMode(layoutParams.height);
        int heightSize = MeasureSpec.getSize(layoutParams.height);

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightMode = MeasureSpec.EXACTLY;
        }

        // The header is as wide as the list's content area, i.e. the layout width minus the list's
        // horizontal padding.
        int childWidth = getWidth() - contentView.getPaddingLeft() - contentView.getPaddingRight();
        final int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        addView(header);
        header.measure(widthSpec, heightSpec);
        if (this.pinScrollListener.canPinHeader()) {
            header.layout(0, -header.getMeasuredHeight(), header.getMeasuredWidth(), 0);
        } else {
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    /**
     * The footer height is re-sent to the indicator on every measure, so pull limits follow footer
     * size changes. The header's height is set to the maximum pull height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // update footer height and max pull header height
        indicator.setFooterHeight(footerView.getMeasuredHeight());
        if (headerView != null) {
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            layoutParams.height = getMaxPullHeight();
            headerView.setLayoutParams(layoutParams);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (contentView != null) {
            contentView.setAdapter(adapter);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (contentView != null) {
            contentView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Ignored unless the header is a HeaderWithSkin; resolves the string resource and delegates to
     * the CharSequence overload.
     */
    public void setRefreshTips(int tipsId) {
        if (headerView == null || !(headerView instanceof HeaderWithSkin)) {
            return;
        }
        setRefreshTips(getContext().getResources().getString(tipsId));
    }

    /**
     * Stores the tips as well as passing them to the current header.
     */
    public void setRefreshTips(CharSequence tipsStr) {
        if (headerView == null || !(headerView instanceof HeaderWithSkin)) {
            return;
        }
        this.refreshTips = tipsStr;
        ((HeaderWithSkin) headerView).setRefreshTips(tipsStr);
    }
}
