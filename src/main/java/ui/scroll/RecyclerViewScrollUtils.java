/*
 * Reads visible item positions and counts from a RecyclerView's layout manager, and scrolls it to
 * a position with an offset. Linear managers, which include GridLayoutManager as a subclass,
 * answer directly. Staggered grids report one position per span, so first positions take the
 * smallest span value and last positions the largest. Any other manager falls back to 0 for first
 * positions and to item count minus one for last positions. getVisibleItemCount builds on the
 * first and last visible positions.
 */
package ui.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewScrollUtils {

    public static int getFirstCompletelyVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible.
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // For spans reporting [4, 3], the first fully visible item is 3; a span reporting -1
            // makes the result -1.
            return minValue(staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]));
        }
        // Any other layout manager is treated as showing the top of the list.
        return 0;
    }

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            return minValue(staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]));
        }
        return 0;
    }

    public static int getLastCompletelyVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            return maxValue(staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]));
        }
        // Any other layout manager is treated as showing the end of the list.
        return recyclerView.getLayoutManager().getItemCount() - 1;
    }

    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            return maxValue(staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]));
        }
        return recyclerView.getLayoutManager().getItemCount() - 1;
    }

    private static int maxValue(int[] maxValue) {
        // An empty array returns Integer.MIN_VALUE unchanged, since the loop never runs.
        int max = Integer.MIN_VALUE;
        for (int i : maxValue) {
            max = Math.max(max, i);
        }
        return max;
    }

    private static int minValue(int[] minValue) {
        // An empty array returns Integer.MAX_VALUE, the mirror case of maxValue.
        int min = Integer.MAX_VALUE;
        for (int i : minValue) {
            min = Math.min(min, i);
        }
        return min;
    }

    public static int getItemCount(RecyclerView recyclerView) {
        return recyclerView.getLayoutManager().getItemCount();
    }

    public static int getVisibleItemCount(RecyclerView recyclerView) {
        // First visible 3 and last visible 9 give 9 - 3 + 1 = 7 items, counting partly visible
        // ones at both ends.
        return getLastVisiblePosition(recyclerView) - getFirstVisiblePosition(recyclerView) + 1;
    }

    /**
     * Other layout managers ignore the request without any error.
     */
    public static void scrollToPosition(RecyclerView recyclerView, int pos, int offset) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if(manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(pos, offset);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) manager).scrollToPositionWithOffset(pos, offset);
        }
    }
}
