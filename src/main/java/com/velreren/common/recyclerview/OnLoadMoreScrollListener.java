/*
 * Detects when a RecyclerView has been scrolled to its final item and has come to rest, then calls
 * onLoadMore so a subclass can fetch more items. onScrolled runs on every scroll event and stores
 * the last visible adapter position. It works out the layout manager kind once and keeps it for
 * later calls. onScrollStateChanged compares that stored position with the adapter's item count
 * when the scroll state becomes idle. The two callbacks share lastVisiblePosition, so the end
 * check uses whatever the most recent onScrolled recorded.
 */
package com.velreren.common.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Null until the first onScrolled call, which resolves it from the layout manager and keeps it
     * for every later call.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;

    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private int lastVisiblePosition;
    /**
     * Reusable buffer for the last position in each span; it is sized to the span count the first
     * time a staggered grid is seen.
     */
    private int[] lastPositions;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // getChildCount counts attached child views, so itemCount > 0 only means something is on
        // screen; totalItemCount is the adapter's full size.
        int itemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Scrolling has stopped at the last item
        if (itemCount > 0
            && scrollState == RecyclerView.SCROLL_STATE_IDLE
            && lastVisiblePosition >= totalItemCount - 1) {
            // Example: with 20 items and last visible position 19, 19 >= 19 triggers a load. It
            // fires again on each later idle state while the list still rests at the end.
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Spans end at different positions: {17, 19, 18} gives 19, the furthest item shown
                // in any column.
                lastVisiblePosition = findMaxPosition(lastPositions);
                break;
        }

    }

    private int findMaxPosition(int[] lastPositions) {
        // Starting from the first element avoids a sentinel; RecyclerView.NO_POSITION (-1) for an
        // empty span only wins if every span reports it.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    // Called when scrolling stops at the end of the list; override to load more items
    public void onLoadMore() {
    }
}
