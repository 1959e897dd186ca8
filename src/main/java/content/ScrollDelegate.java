package content;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a scrolling content view tells a pull-to-refresh layout. A list view reports through
 * onListViewScroll and a recycler view through onScrolled; onScroll is the older form, with the
 * list's first, visible and total counts, that a delegate lacking the newer callback gets instead.
 */
public interface ScrollDelegate<V extends View> {

    void onScrollStateChanged(V view, int scrollState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScroll(V view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
