/*
 * Receives scroll callbacks either from a RecyclerView as pixel deltas or from an AbsListView as
 * visible item ranges, plus a deprecated variant typed to host V and a per-position binding call.
 */
package listscroll;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

public interface ScrollDelegate<V extends View> {

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScroll(AbsListView view, int firstVisibleItem
            , int visibleItemCount, int totalItemCount);

    @Deprecated
    void onItemScrolled(V host, int firstVisibleItem
            , int visibleItemCount, int totalItemCount);

    void bindItem(V delegate, int position);
}
