/*
 * Wraps a scrollable content view of type V in a pull-to-refresh layout, and leaves the
 * content-specific checks to subclasses: empty, at top, at bottom, scroll by and last visible
 * position. During construction initLayout installs a header, a footer and the content view, then
 * registers a status handler and a scroll listener. Both read the shared flags loadEnable and
 * refreshEnable and the indicator state inherited from the base layout. The scroll listener calls
 * autoRefresh when the content reaches its bottom, and the status handler scrolls the content in
 * step while a pull-up is in progress. canPullDown and canPullUp decide whether a drag may move
 * the header or the footer.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import anim.AnimColorHelper;

import content.ContentAdapter;
import content.ScrollDelegate;

import org.velreren.basecore.widget.ptr.footer.FooterView;
import org.velreren.basecore.widget.ptr.header.HeaderView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrUiCallbackBase;

import ui.scroll.RecyclerViewScrollUtils;

public abstract class PtrSimpleLayout<V extends View> extends PtrAbstractLayout<V> {

    /**
     * Last visible position at which autoRefresh was last triggered; -1 means none yet, so the
     * first time the content reaches its bottom always qualifies.
     */
    private int lastLoadPosition = -1;

    /**
     * When true, the footer can still be pulled up after loading is disabled; canPullUp refuses
     * only when this flag and loadEnable are both false.
     */
    protected boolean enableScrollAfterDisabled = true;

    /**
     * While active, drawChild paints every child that is not a RecyclerView through this helper's
     * paint.
     */
    private AnimColorHelper animColorHelper = new AnimColorHelper();

    public PtrSimpleLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public PtrSimpleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Called from each constructor, so it runs inside the superclass chain before any subclass
     * field initializers. The content view must be set before addScrollListener, because
     * subclasses attach listeners to the existing content view, and the RecyclerView version drops
     * the listener when there is none.
     */
    private void initLayout(Context context) {
        setRefreshView(createHeaderView(context));
        setLoadView(createFooterView(context));
        setContentView(createContentView(context));
        addPtrStatusListener();
        addScrollListener(new ScrollDelegate<V>() {
            // Triggers only when loading and auto-loading are on, a footer exists, the content is
            // at its bottom, the status is before loading, and the last visible position differs
            // from the one recorded at the previous trigger.
            private void checkLoadMore(int firstVisibleItem, int visibleItemCount) { // 检查是否加载更多
                if (isContentEmpty()) {
                    return;
                }
                // Relies on the declaration order of PtrStatus: every status declared before
                // PTR_STATUS_LOADING counts as not yet loading.
                if (loadEnable && autoLoadEnable && loadView != null
                        && getLastVisiblePosition() != lastLoadPosition
                        && isContentAtBottom()
                        && status.ordinal() < PtrStatus.PTR_STATUS_LOADING.ordinal()) {
                    autoRefresh();
                    // Stores the last visible index so that further scroll events at the same
                    // bottom do not fire again; e.g. first 15 with 6 visible stores 20, and
                    // another load can start only once getLastVisiblePosition returns something
                    // other than 20.
                    lastLoadPosition = firstVisibleItem + visibleItemCount - 1;
                }
            }

            @Override
            public void onScrollStateChanged(V view, int scrollState) {
                if (isContentEmpty()) {
                    return;
                }
                // When scrolling goes idle at a pullable bottom with fling loading enabled and the
                // recorded vertical velocity no greater than the refresh height, the layout
                // animates to one unit past the negative load-more height.
                if (loadEnable && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && loadView != null
                        && flyingLoadEnable && canPullUp()
                        && currentVelocityY <= ptrIndicator.getRefreshHeight()) {
                    smoothScrollTo(-ptrIndicator.getLoadMoreHeight() - 1, 200);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int diffX, int diffY) {
                // RecyclerView content reports its positions through the utility helpers, while
                // ListView content arrives through onListViewScroll with positions supplied by the
                // list itself.
                checkLoadMore(RecyclerViewScrollUtils.getFirstVisiblePosition(recyclerView),
                        RecyclerViewScrollUtils.getVisibleItemCount(recyclerView));
            }

            // Left empty because load checks for list content run in onListViewScroll.
            @Override
            public void onScroll(V view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                checkLoadMore(firstVisibleItem, visibleItemCount);
            }
        });
    }
    public abstract void setIAdapter(ContentAdapter adapter);
    protected abstract boolean isContentEmpty();
    public abstract int getLastVisiblePosition();
    /**
     * With content scrolling disabled, the decision moves to canRefreshAtTop. Otherwise a drag
     * already in progress (indicator away from start) keeps pulling. From rest, a refresh needs
     * refreshEnable, content at its top, and the header's top not below the content's top.
     */
    @Override
    protected boolean canPullDown() {
        if (!contentScrollEnable) {
            return canRefreshAtTop();
        }
        if (contentView == null || refreshView == null || isContentEmpty()) {
            return false;
        }
        if (!ptrIndicator.isAtStart()) {
            return true;
        }
        boolean refreshAtTop = refreshView.getTop() <= contentView.getTop();
        return refreshEnable && isContentAtTop() && refreshAtTop;
    }

    /**
     * Same rule as canPullDown, but compares the content's top with frontView's top instead of the
     * header's.
     */
    private boolean canRefreshAtTop() {
        if (frontView == null || contentView == null || isContentEmpty()) {
            return false;
        }
        if (!ptrIndicator.isAtStart()) {
            return true;
        }
        boolean refreshAtTop = contentView.getTop() <= frontView.getTop();
        return refreshEnable && isContentAtTop() && refreshAtTop;
    }

    /**
     * Empty content or a missing view blocks pulling up. Once the indicator has left its start
     * position the drag may continue; from rest it starts only with the content at its bottom.
     */
    @Override
    protected boolean canPullUp() {
        if (contentView == null || loadView == null || isContentEmpty()) {
            return false;
        }
        if (!loadEnable && !enableScrollAfterDisabled) {
            return false;
        }
        if (!ptrIndicator.isAtStart()) {
            return true;
        }
        return isContentAtBottom();
    }
    protected abstract void scrollContentBy(int offset);
    protected abstract boolean isContentAtTop();
    protected abstract boolean isContentAtBottom();
    protected abstract V createContentView(Context context);
    protected HeaderView createHeaderView(Context context) {
        return new HeaderView(context);
    }

    protected FooterView createFooterView(Context context) {
        return new FooterView(context);
    }
    public abstract void addScrollListener(ScrollDelegate<V> scrollListener);
    public abstract void setSelectionFromTop(final int position, final int offset);
    /**
     * Also copies the flag onto the footer's enabled state, but only once both the footer and the
     * content exist.
     */
    @Override
    public void setPullLoadEnable(boolean enable) {
        super.setPullLoadEnable(enable);
        if (loadView != null && contentView != null) {
            loadView.setEnabled(enable);
        }
    }
    /**
     * scrollPending and scrolledDistance live inside the handler and are shared only between its
     * two callbacks: onBeginRefresh arms the follow-scroll and onStatusChanged carries it out.
     */
    protected void addPtrStatusListener() {
        ptrHandler.addHandler(new PtrUiCallbackBase() {
            private boolean scrollPending = false;
            private int scrolledDistance = 0;

            @Override
            public void onBeginRefresh() {
                // Only a refresh started by a real drag (touch down and moved) while loading is
                // enabled arms the follow-scroll.
                if (loadEnable) {
                    if (ptrIndicator.isInTouch() && ptrIndicator.hasMoved()) {
                        scrollPending = true;
                        scrolledDistance = 0;
                    }
                }
            }

            @Override
            public void onStatusChanged(boolean isUnderTouch, PtrStatus status) {
                if (contentView == null || loadView == null) {
                    return;
                }
                // scroll the content along with the indicator's offset change
                if (scrollPending && indicator.getCurrentPosition() <= 0
                        && indicator.getCurrentPosition() >= -indicator.getLoadMoreHeight()
                        && indicator.getOffset() > 0) {
                    // Applies only while the position lies between minus the load-more height and
                    // zero and the offset is positive; each such offset is also added to the
                    // running total.
                    scrollContentBy(indicator.getOffset());
                    scrolledDistance += indicator.getOffset();
                }

                // Disarms when the indicator returns to start or the content has scrolled at least
                // the footer's measured height; e.g. with a 120-pixel footer and offsets of 50, 50
                // and 30, the total reaches 130 on the third and scrolling stops.
                if (indicator.isAtStart()
                        || scrolledDistance >= loadView.getMeasuredHeight()) {
                    scrollPending = false;
                    scrolledDistance = 0;
                }
            }
        });
    }

    /**
     * For children other than RecyclerView, draws into an offscreen layer that is composited with
     * the helper's paint on restore, so the paint applies to the child as a whole; restore must
     * pair with saveLayer or later drawing stays in the layer.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (animColorHelper.isActive() && !(child instanceof RecyclerView)) {
            canvas.saveLayer(null, animColorHelper.getPaint(), Canvas.ALL_SAVE_FLAG);
            boolean ret = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return ret;
        } else {
            return super.drawChild(canvas, child, drawingTime);
        }
    }

    /**
     * Applies only to HeaderView and FooterView instances; views of other types are left
     * unchanged.
     */
    public void setAnimColor(int color) {
        if (refreshView instanceof HeaderView) {
            ((HeaderView) refreshView).setAnimColor(color);
        }
        if (loadView instanceof FooterView) {
            ((FooterView) loadView).setAnimColor(color);
        }
    }

    public void setHeaderAnimColor(int color) {
        if (refreshView instanceof HeaderView) {
            ((HeaderView) refreshView).setAnimColor(color);
        }
    }

    public void setEnableScrollAfterDisabled(boolean enable) {
        this.enableScrollAfterDisabled = enable;
    }

    /**
     * Forwards only when the content is a PinnedSectionRecyclerView; otherwise it does nothing.
     */
    public void setPageInfo(String info) {
        if (contentView instanceof PinnedSectionRecyclerView) {
            ((PinnedSectionRecyclerView) contentView).setPageInfo(info);
        }
    }
}
