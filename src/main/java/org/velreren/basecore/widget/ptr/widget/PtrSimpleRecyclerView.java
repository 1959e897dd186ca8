/*
 * Supplies a PinnedSectionRecyclerView as the content of the pull-to-refresh layout, and answers
 * the base class's top, bottom and emptiness checks from the layout manager's completely visible
 * positions through RecyclerViewScrollUtils. Scroll delegates become RecyclerView scroll
 * listeners, and init turns on nested scrolling. The adapter, layout manager and animator setters
 * forward to the content view and do nothing until it exists.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import content.ContentAdapter;
import content.ScrollDelegate;

import ui.scroll.RecyclerViewScrollUtils;
import ui.scroll.ScrollListenerWrapper;

public class PtrSimpleRecyclerView extends PtrSimpleLayout<RecyclerView> {

    /**
     * Both shorter constructors chain down to the three-argument one with null attributes and
     * defStyle 0.
     */
    public PtrSimpleRecyclerView(Context context) {
        this(context, null);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrSimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The listener goes straight onto the content view, so it takes effect only after
     * createContentView has run.
     */
    @Override
    public void addScrollListener(ScrollDelegate<RecyclerView> scrollListener) {
        addOnScrollListener(ScrollListenerWrapper.createRecyclerViewScrollListener(scrollListener));
    }

    /**
     * Also counts as empty when no layout manager is set, because visible positions cannot be read
     * without one.
     */
    @Override
    protected boolean isContentEmpty() {
        return contentView == null || contentView.getLayoutManager() == null ||
                contentView.getAdapter() == null || contentView.getAdapter().getItemCount() == 0;
    }

    @Override
    public int getLastVisiblePosition() {
        return RecyclerViewScrollUtils.getLastVisiblePosition(contentView);
    }

    @Override
    protected void scrollContentBy(int offset) {
        contentView.scrollBy(0, offset);
    }

    /**
     * Uses the first completely visible position, so a partly scrolled-off first item does not
     * count as the top.
     */
    @Override
    protected boolean isContentAtTop() {
        return contentView != null && contentView.getLayoutManager() != null &&
                RecyclerViewScrollUtils.getFirstCompletelyVisiblePosition(contentView) == 0;
    }

    /**
     * True when the last completely visible position equals itemCount - 1; e.g. 30 items need
     * position 29 fully shown.
     */
    @Override
    protected boolean isContentAtBottom() {
        return contentView != null && contentView.getLayoutManager() != null &&
                contentView.getAdapter() != null && RecyclerViewScrollUtils.getLastCompletelyVisiblePosition(contentView) ==
                contentView.getAdapter().getItemCount() - 1;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        if (contentView != null) {
            contentView.addOnScrollListener(onScrollListener);
        }
    }

    @Override
    protected RecyclerView createContentView(Context context) {
        PinnedSectionRecyclerView recyclerView = new PinnedSectionRecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(generateDefaultLayoutParams());
        Drawable background = getBackground();
        if (background != null) {
            recyclerView.setBackgroundDrawable(background);
        }
        return recyclerView;
    }

    /**
     * Nested scrolling is enabled only after the base initialisation has finished.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        setEnableNestedScroll(true);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (contentView != null) {
            contentView.setAdapter(adapter);
        }
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        if (contentView != null) {
            contentView.setItemAnimator(animator);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (contentView != null) {
            contentView.setLayoutManager(layout);
        }
    }

    @Override
    public void setSelectionFromTop(int position, int offset) {
        RecyclerViewScrollUtils.scrollToPosition(contentView, position, offset);
    }

    /**
     * Accepts RecyclerView adapters and null, which clears the content; other adapter types are
     * ignored.
     */
    @Override
    public void setIAdapter(ContentAdapter adapter) {
        if (adapter instanceof RecyclerView.Adapter) {
            setAdapter((RecyclerView.Adapter) adapter);
        } else if (adapter == null) {
            setAdapter(null);
        }
    }
}
