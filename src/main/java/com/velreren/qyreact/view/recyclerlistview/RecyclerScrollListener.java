package com.velreren.qyreact.view.recyclerlistview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Finishes a scroll to a position below the screen: scrolling there brings the item in at the
 * bottom, and the next scroll step moves it up to the top.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final ReactRecyclerView recyclerView;

    public RecyclerScrollListener(ReactRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (!recyclerView.isMoveState()) {
            return;
        }
        recyclerView.setMoveState(false);
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int index = recyclerView.getScrollTargetPosition() - first;
        if (index >= 0 && index < recyclerView.getChildCount()) {
            recyclerView.scrollBy(0, recyclerView.getChildAt(index).getTop());
        }
    }
}
