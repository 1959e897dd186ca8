/*
 * A RecyclerView that plays the same host role for PinnedSectionHelper as the ListView version,
 * turning ListView-style questions into RecyclerView terms. Scrolls become a first visible
 * position and a visible item count through RecyclerViewScrollUtils, children come from the layout
 * manager, and padding getters map to the view's own padding. Views for the helper are made by
 * creating and binding a new ViewHolder. A NullPointerException during layout is reported with the
 * page info set through setPageInfo, and it is rethrown only in debug builds.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listscroll.ListViewHost;
import listscroll.ScrollStateChecker;
import log.Logger;
import pinned.PinnedSectionHelper;
import reporting.ErrorReporter;
import reporter.ErrorReporter2;
import ui.scroll.RecyclerViewScrollUtils;

public class PinnedSectionRecyclerView extends RecyclerView implements ListViewHost {

    //--------------------------------------------------------------------------------------------
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {

        // Only onChanged is overridden, so notifyDataSetChanged rebuilds the pinned view while
        // item-range notifications fall to the observer's empty defaults.
        @Override
        public void onChanged() {
            pinnedHelper.updatePinnedView();
        }
    };


    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // totalItemCount holds the visible item count, matching the second onScroll argument the
        // ListView version passes.
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstVisibleItem = RecyclerViewScrollUtils.getFirstVisiblePosition(recyclerView);
            int totalItemCount = RecyclerViewScrollUtils.getVisibleItemCount(recyclerView);

            pinnedHelper.onScroll(firstVisibleItem, totalItemCount);

        }
    };

    /**
     * Read only when building the NullPointerException report in onLayout; null until setPageInfo
     * is called.
     */
    private String pageInfo = null;

    /**
     * Assigned only after the RecyclerView constructor returns; the null checks in the overrides
     * cover calls made before then.
     */
    private final PinnedSectionHelper pinnedHelper = new PinnedSectionHelper(this, this);
    //--------------------------------------------------------------------------------------------

    public PinnedSectionRecyclerView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {

        addOnScrollListener(scrollListener);

        pinnedHelper.attach();

    }


    /**
     * Returns null when no layout manager is set, since children are reached only through it.
     */
    @Override
    public View getChildAt2(int index) {
        if (getLayoutManager() != null) {
            return getLayoutManager().getChildAt(index);
        }
        return null;
    }


    /**
     * True only when the adapter implements ScrollStateChecker and its isAtEdge returns true;
     * RecyclerView has no header wrapper to unwrap.
     */
    @Override
    public boolean isEmpty() {

        Adapter adapter = getAdapter();
        return adapter instanceof ScrollStateChecker && ((ScrollStateChecker) adapter).isAtEdge();
    }

    /**
     * position and id are ignored; the result is whatever performClick reports, which is true only
     * when the view had a click listener to run.
     */
    @Override
    public boolean handleItemClick(View view, int position, long id) {

        if (view != null && view.performClick()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates a new ViewHolder for the item's view type and binds it at position, bypassing the
     * recycled pool; null without an adapter.
     */
    @Override
    public View obtainView(int position, View convertView) {
        View view = null;
        Adapter adapter = getAdapter();
        if (adapter != null) {
            RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(this , adapter.getItemViewType(position));
            if (viewHolder != null) {
                adapter.bindViewHolder(viewHolder , position);
                view = viewHolder.itemView;
            }
        }
        return view;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHelper != null) {
            pinnedHelper.drawPinnedView(canvas);
        }
    }

    /**
     * If the helper consumes the event, RecyclerView never sees it and the result is true.
     * Otherwise an IllegalArgumentException thrown by RecyclerView's dispatch is reported and the
     * event counts as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean passToSuper = true;
        if (pinnedHelper != null) {
            passToSuper = !pinnedHelper.onTouchEvent(ev);
        }

        if (passToSuper) {
            try {
                if (!super.dispatchTouchEvent(ev)) {
                    return false;
                }
            } catch (IllegalArgumentException e) {
                ErrorReporter2.report(e);
                return false;
            }

        }
        return true;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean isScrollable() {
        return getAdapter() == null || getAdapterItemCount() == 0;
    }

    @Override
    public void dispatchTouchEvent2(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
    }


    /**
     * With a LinearLayoutManager or a subclass of it, the default width becomes MATCH_PARENT;
     * other layout managers keep the default params.
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        ViewGroup.LayoutParams params = super.generateDefaultLayoutParams();
        if (getLayoutManager() instanceof LinearLayoutManager) {

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return params;
    }

    /**
     * Goes through RecyclerViewScrollUtils so the helper gets ListView-style adapter positions;
     * the same holds for getLastVisiblePosition.
     */
    @Override
    public int getFirstVisiblePosition() {
        return RecyclerViewScrollUtils.getFirstVisiblePosition(this);
    }

    @Override
    public long getItemId(int position) {
        if (getAdapter() != null) {
            return getAdapter().getItemId(position);
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getItemViewType(position);
        }
        return 0;
    }

    @Override
    public int getLastVisiblePosition() {
        return RecyclerViewScrollUtils.getLastVisiblePosition(this);
    }

    /**
     * The four ListView-style padding getters report the view's own padding.
     */
    @Override
    public int getListPaddingBottom() {
        return getPaddingBottom();
    }

    @Override
    public int getListPaddingLeft() {
        return getPaddingLeft();
    }

    @Override
    public int getListPaddingRight() {
        return getPaddingRight();
    }

    @Override
    public int getListPaddingTop() {
        return getPaddingTop();
    }

    /**
     * Counts every adapter item; there is no header wrapping to include.
     */
    @Override
    public int getAdapterItemCount() {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }

    @Override
    public SectionIndexer getSectionIndexer() {
        if (getAdapter() instanceof SectionIndexer) {
            return (SectionIndexer) getAdapter();
        }
        return null;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (pinnedHelper != null) {
            pinnedHelper.onInvalidate();
        }
    }

    @Override
    public boolean isItemEnabled(int position) {
        Adapter adapter = getAdapter();

        return adapter instanceof ScrollStateChecker
                && ((ScrollStateChecker) adapter).isItemVisible(position);
    }

    /**
     * The try covers both RecyclerView's layout and the helper's layout hook. A
     * NullPointerException from either is logged and reported with the page info, the adapter
     * class and the context class; debug builds rethrow it, others let the layout pass end there.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
            if (pinnedHelper != null) {
                pinnedHelper.onLayoutChanged(changed, l, t, r, b);
            }
        } catch (NullPointerException exception) {
            Logger.error("PinnedSectionRecyclerView", "PinnedSectionRecyclerView error: " + exception.getMessage());
            Adapter adapter = getAdapter();
            Context context = getContext();
            ErrorReporter.report(
                    exception,
                    "PinnedSectionRecyclerView",
                    "PinnedSectionRecyclerView",
                    "1",
                    new StringBuilder()
                            .append(" ptr pageInfo=")
                            .append(pageInfo)
                            .append(" adapter: ")
                            .append(adapter != null ? adapter.getClass().getName() : "null")
                            .append(" context: ")
                            .append(context != null ? context.getClass().getName() : "null ")
                            .toString()
            );

            if(Logger.isDebug()){
                throw exception;
            }

        }

    }

    /**
     * Posted so the pinned view is rebuilt on a later pass of the main loop, after this restore
     * has returned.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        post(new Runnable() {
            @Override
            public void run() {
                if(pinnedHelper != null){
                    pinnedHelper.updatePinnedView();
                }

            }
        });
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (pinnedHelper != null) {
            pinnedHelper.onPostInvalidate();
        }
    }


    /**
     * As in the ListView version, passing the same adapter again leaves the observer registered
     * once and skips onAdapterChanged, which runs while getAdapter still returns the old adapter.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        final Adapter old = getAdapter();
        if (null != old) {
            old.unregisterAdapterDataObserver(adapterDataObserver);
        }
        if (null != adapter) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        if (old != adapter && pinnedHelper != null) {
            pinnedHelper.onAdapterChanged();
        }
        super.setAdapter(adapter);
    }


    public PinnedSectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Sets the text that onLayout adds to its error report.
     */
    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }
}
