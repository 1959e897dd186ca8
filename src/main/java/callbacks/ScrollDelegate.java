package callbacks;

/**
 * What a scrolling list (a ListView or a RecyclerView) tells the page that owns it. A delegate
 * written before onScroll and onScrolled existed gets onScrollFallback instead.
 */
public interface ScrollDelegate<T> {
    void onScroll(T view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrolled(T view, int dx, int dy);

    void onScrollStateChanged(T view, int scrollState);

    void onScrollFallback(T view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
