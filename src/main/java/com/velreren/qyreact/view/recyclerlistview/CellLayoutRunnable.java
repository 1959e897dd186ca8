/*
 * Re-sizes one cell to the list's current width when run, keeping its left and top where they
 * were.
 */
package com.velreren.qyreact.view.recyclerlistview;

import android.view.View;

/** Measures a cell again at the list's width and lays it out where it stands. */
public class CellLayoutRunnable implements Runnable {
    private final ReactRecyclerView recyclerView;
    private final View cell;

    public CellLayoutRunnable(ReactRecyclerView recyclerView, View cell) {
        this.recyclerView = recyclerView;
        this.cell = cell;
    }

    @Override
    public void run() {
        // Height is UNSPECIFIED, so the cell takes whatever height its content measures to at that
        // width.
        cell.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cell.layout(cell.getLeft(), cell.getTop(), cell.getLeft() + cell.getMeasuredWidth(),
                cell.getTop() + cell.getMeasuredHeight());
    }
}
