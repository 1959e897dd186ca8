/*
 * Supplies a PinnedSectionListView as the content of the pull-to-refresh layout, and answers the
 * top, bottom and emptiness checks from the list's laid-out children. A ListView holds one
 * OnScrollListener, so createContentView installs a single dispatcher. It forwards each event
 * first to the deprecated single listener and then to every wrapped ScrollDelegate added through
 * addScrollListener. The dispatcher reads both listener fields at event time, so listeners added
 * during base construction still receive events.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

import java.util.ArrayList;
import java.util.List;

import content.ContentAdapter;
import content.ScrollDelegate;

import ui.scroll.ScrollListenerWrapper;

public class PtrSimpleListView extends PtrSimpleLayout<ListView> {

    /**
     * The list view has a single OnScrollListener slot, so the listener installed in
     * createContentView fans events out to this list. It has no initializer: the base constructor
     * fills it first, and an initializer would then replace it with an empty list.
     */
    private List<AbsListView.OnScrollListener> scrollListeners;

    /**
     * Set only by the deprecated setOnScrollListener, and receives each event before the delegates
     * in scrollListeners.
     */
    private AbsListView.OnScrollListener scrollListener;

    public PtrSimpleListView(Context context) {
        super(context);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrSimpleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Creates the list on first use, because addScrollListener runs from the base constructor
     * before this class could build it.
     */
    private void ensureScrollListeners() {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
    }

    /**
     * Wraps the delegate around the current content view, so the content must already exist; the
     * base layout sets it before adding its own listener.
     */
    @Override
    public void addScrollListener(final ScrollDelegate<ListView> scrollListener) {
        ensureScrollListeners();
        scrollListeners.add(ScrollListenerWrapper.createListViewScrollListener(scrollListener, getContentView()));
    }

    /**
     * Treats the list as empty while it has no adapter or no laid-out children, so a list whose
     * items are not yet laid out still reads as empty.
     */
    @Override
    protected boolean isContentEmpty() {
        return contentView == null || contentView.getAdapter() == null ||
                contentView.getChildCount() == 0 || contentView.getChildAt(0) == null;
    }

    @Override
    public int getLastVisiblePosition() {
        return contentView.getLastVisiblePosition();
    }

    @Override
    protected void scrollContentBy(int offset) {
        ListViewCompat.scrollListBy(contentView, offset);
    }

    /**
     * True only when position 0 is the first visible row and its top is not above the list's top
     * edge.
     */
    @Override
    protected boolean isContentAtTop() {
        View topView = contentView.getChildAt(0);
        return topView != null && contentView.getFirstVisiblePosition() == 0 && topView.getTop() >= 0;
    }

    /**
     * Needs a non-null adapter, which callers ensure by checking isContentEmpty first. True when
     * the last adapter position is visible and the last child's bottom fits within the list
     * height; e.g. with 20 items and last visible position 19, a bottom of 790 in an 800-pixel
     * list gives true and 810 gives false.
     */
    @Override
    protected boolean isContentAtBottom() {
        int lastPos = contentView.getAdapter().getCount() - 1;
        View lastChild = contentView.getChildAt(contentView.getChildCount() - 1);
        boolean atStart = (lastChild != null) &&
                (lastChild.getBottom() <= contentView.getHeight());
        int lastVisiblePos = contentView.getLastVisiblePosition();
        return lastVisiblePos == lastPos && atStart;
    }

    @Override
    protected ListView createContentView(Context context) {
        // Sets no divider, no scroll bar, an empty ColorDrawable as selector, no scrolling cache,
        // no fading edge and no over-scroll, and copies this layout's background when one is set.
        PinnedSectionListView listView = new PinnedSectionListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutParams(generateDefaultLayoutParams());
        ColorDrawable d = new ColorDrawable();
        listView.setSelector(d);
        listView.setScrollingCacheEnabled(false);
        listView.setFadingEdgeLength(0);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        Drawable background = getBackground();
        if (background != null) {
            listView.setBackgroundDrawable(background);
        }
        // Takes the list's only listener slot; callers go through addScrollListener or this
        // class's setOnScrollListener, because calling setOnScrollListener on the list itself
        // would replace this dispatcher.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (scrollListeners != null) {
                    for (AbsListView.OnScrollListener listener : scrollListeners) {
                        listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollListeners != null) {
                    for (AbsListView.OnScrollListener listener : scrollListeners) {
                        listener.onScrollStateChanged(view, scrollState);
                    }
                }
            }
        });
        return listView;
    }

    /**
     * Does nothing before the content view exists; setOnItemClickListener behaves the same way.
     */
    public void setAdapter(ListAdapter adapter) {
        if (contentView != null) {
            contentView.setAdapter(adapter);
        }
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (contentView != null) {
            contentView.setOnItemClickListener(listener);
        }
    }

    @Deprecated
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void setSelectionFromTop(int position, int offset) {
        contentView.setSelectionFromTop(position, offset);
    }

    /**
     * Accepts ListAdapter instances and null, which clears the list; any other adapter type is
     * ignored.
     */
    @Override
    public void setIAdapter(ContentAdapter adapter) {
        if (adapter instanceof ListAdapter) {
            setAdapter((ListAdapter) adapter);
        } else if (adapter == null) {
            setAdapter(null);
        }
    }
}
