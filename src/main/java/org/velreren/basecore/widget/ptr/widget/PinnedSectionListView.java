/*
 * A ListView that works with PinnedSectionHelper to draw a pinned section view over the list. The
 * helper is built with this list as its host and is fed from the list's scroll, layout, draw,
 * touch, invalidate, data-change and state-restore events. In turn the list answers the helper's
 * ListViewHost questions from its adapter, unwrapping HeaderViewListAdapter where
 * ScrollStateChecker answers are needed. Scroll listeners set from outside are kept aside and
 * called before the helper sees each scroll.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import listscroll.ListViewHost;
import listscroll.ScrollStateChecker;
import pinned.PinnedSectionHelper;

/**
 * ListView that draws pinned section views through {@link PinnedSectionHelper}.
 * <p/>
 * The adapter tells pinned items apart by implementing {@link ScrollStateChecker}.
 */
public class PinnedSectionListView extends ListView implements ListViewHost {
    //--------------------------------------------------------------------------------------------
    private final DataSetObserver dataObserver = new DataSetObserver() {

        // Both a data change and an invalidation make the helper rebuild its pinned view; this
        // observer is moved between adapters in setAdapter.
        @Override
        public void onChanged() {
            pinnedHelper.updatePinnedView();
        }

        @Override
        public void onInvalidated() {
            pinnedHelper.updatePinnedView();
        }
    };

    /**
     * Holds the listener given to setOnScrollListener by outside code; ListView itself is
     * subscribed only to internalScrollListener.
     */
    private OnScrollListener userScrollListener;

    /**
     * Relays each scroll to the outside listener first, then passes the first visible index and
     * visible count to the helper; scroll state changes go to the outside listener only.
     */
    private final OnScrollListener internalScrollListener = new OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            //保持自己的处理在外部处理的后面
            pinnedHelper.onScroll(firstVisibleItem, visibleItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }
    };

    /**
     * Assigned in the field initializer, which runs only after the ListView constructor returns,
     * so an override called from that constructor would find it null; the null checks below cover
     * that window.
     */
    private final PinnedSectionHelper pinnedHelper = new PinnedSectionHelper(this, this);
    //--------------------------------------------------------------------------------------------

    public PinnedSectionListView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Shared by every constructor. Passing internalScrollListener through the override below is
     * the only way it reaches ListView.
     */
    private void initialize() {
        // the internal listener forwards to the listener set from outside
        setOnScrollListener(internalScrollListener);

        pinnedHelper.attach();

    }


    /**
     * Index counts visible children only, as with ListView's getChildAt.
     */
    @Override
    public View getChildAt2(int index) {
        return getChildAt(index);
    }


    /**
     * Unwraps the header/footer wrapper to reach the caller's adapter; true only when that adapter
     * implements ScrollStateChecker and its isAtEdge returns true.
     */
    @Override
    public boolean isEmpty() {

        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof ScrollStateChecker && ((ScrollStateChecker) adapter).isAtEdge();
    }

    /**
     * position indexes getAdapter(), which counts header rows when the adapter is wrapped. A click
     * needs a listener, an enabled position and a non-null view; it then plays the click sound and
     * sends an accessibility click event before calling the listener, and only then returns true.
     */
    @Override
    public boolean handleItemClick(View view, int position, long id) {

        boolean handled = false;
        boolean dispatchItemClick = true;

        OnItemClickListener mOnItemClickListener = getOnItemClickListener();
        if (mOnItemClickListener != null && getAdapter().isEnabled(position)) {
            playSoundEffect(SoundEffectConstants.CLICK);
            if (view != null) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                mOnItemClickListener.onItemClick(this , view , position , id);
                handled = dispatchItemClick;
            }
        }

        return handled;
    }

    /**
     * Asks the adapter for a view outside ListView's recycling, with this list as parent; null
     * when no adapter is set.
     */
    @Override
    public View obtainView(int position, View convertView) {
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getView(position, convertView, this);
        }
        return null;
    }

    /**
     * The pinned view is drawn after the children so it lies on top of them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHelper != null) {
            pinnedHelper.drawPinnedView(canvas);
        }
    }

    /**
     * The helper sees each touch first; if it consumes the event, ListView never receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (pinnedHelper != null) {
            intercepted = pinnedHelper.onTouchEvent(ev);
        }
        return intercepted || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * True when there is no adapter or it reports no items; with a header wrapper the count
     * includes header and footer rows.
     */
    @Override
    public boolean isScrollable() {
        return getAdapter() == null || getAdapterItemCount() == 0;
    }

    /**
     * Sends an event straight to ListView, skipping the helper's check in dispatchTouchEvent.
     */
    @Override
    public void dispatchTouchEvent2(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
    }


    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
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
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getItemViewType(position);
        }
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            return adapter.getCount();
        }
        return 0;
    }

    /**
     * Tests the adapter exactly as getAdapter returns it, without unwrapping.
     */
    @Override
    public SectionIndexer getSectionIndexer() {
        if (getAdapter() instanceof SectionIndexer) {
            return (SectionIndexer) getAdapter();
        }
        return null;
    }

    /**
     * Each invalidation of the list is also reported to the helper.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (pinnedHelper != null) {
            pinnedHelper.onInvalidate();
        }
    }

    /**
     * Like isEmpty, unwraps the header wrapper and defers to ScrollStateChecker.isItemVisible; any
     * other adapter gives false.
     */
    @Override
    public boolean isItemEnabled(int position) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }

        return adapter instanceof ScrollStateChecker
                && ((ScrollStateChecker) adapter).isItemVisible(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHelper != null) {
            pinnedHelper.onLayoutChanged(changed, l, t, r, b);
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
     * Only internalScrollListener reaches ListView; any other listener, null included, just
     * replaces the outside listener, so it cannot displace the internal one.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        if (l == internalScrollListener) {
            super.setOnScrollListener(l);
        } else {
            userScrollListener = l;
        }
    }

    /**
     * Moves the observer from the old adapter to the new one. Passing the same adapter again
     * unregisters before registering, so it stays registered once, and the helper is not notified.
     * onAdapterChanged runs before super.setAdapter, so getAdapter still returns the old adapter
     * during that call.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        final Adapter old = getAdapter();
        if (null != old) {
            old.unregisterDataSetObserver(dataObserver);
        }
        if (null != adapter) {
            adapter.registerDataSetObserver(dataObserver);
        }
        if (old != adapter && pinnedHelper != null) {
            pinnedHelper.onAdapterChanged();
        }
        super.setAdapter(adapter);
    }

    @SuppressWarnings("unused")
    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    @SuppressWarnings("unused")
    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }
}
