/*
 * Draws the current section header over the top of the list after the items are drawn, shifting it
 * up when the next header reaches it; the header position it finds is kept for callers of
 * getHeaderPosition.
 */
package com.velreren.qyreact.view.recyclerlistview;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the section at the top of the list drawn over it while the section
 * scrolls; the next header pushes it up.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final ReactRecyclerView recyclerView;
    private final CellAdapter adapter;
    /**
     * -1 means no header; it is recomputed on each draw.
     */
    private int headerPosition = -1;

    public StickyHeaderDecoration(ReactRecyclerView recyclerView, CellAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public int getHeaderPosition() {
        return headerPosition;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        headerPosition = first < 0 ? -1 : adapter.getHeaderPositionFor(first);
        if (headerPosition < 0) {
            return;
        }
        // The header is drawn only while its holder is still laid out; once it is recycled the
        // lookup gives null and nothing is drawn.
        RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(headerPosition);
        if (holder == null) {
            return;
        }
        View header = holder.itemView;
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first later header whose top is within the header's height sets the push: with a
            // 50 px header and the next one at top 30, offset is -20.
            if (position > headerPosition && adapter.isHeader(position) && child.getTop() < header.getHeight()) {
                offset = child.getTop() - header.getHeight();
                break;
            }
        }
        if (header.getTop() >= 0 && offset == 0) {
            return;
        }
        int save = canvas.save();
        canvas.translate(header.getLeft(), offset);
        header.draw(canvas);
        canvas.restoreToCount(save);
    }
}
