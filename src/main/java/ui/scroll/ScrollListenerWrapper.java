/*
 * Builds ListView and RecyclerView scroll listeners that forward events to a ScrollDelegate. The
 * scroll callback is guarded against AbstractMethodError, which the JVM throws when the delegate's
 * class does not implement the called interface method. On that error the listener reports the
 * problem once and calls the delegate's older onScroll with first-visible, visible-count and total
 * values instead. State-change events are forwarded without the guard.
 */
package ui.scroll;

import android.widget.AbsListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import reporting.ErrorReporter;
import content.ScrollDelegate;

/**
 * Wraps a ScrollDelegate so that a delegate missing its newer scroll callback falls back to
 * onScroll instead of crashing the scroll.
 */
public class ScrollListenerWrapper {
    /**
     * Static, so across all listeners in the process only the first AbstractMethodError is
     * reported.
     */
    private static boolean errorLogged = false;

    public static AbsListView.OnScrollListener createListViewScrollListener(final ScrollDelegate<ListView> delegate, ListView listView) {
        // The listener always passes this captured ListView to onListViewScroll and
        // onScrollStateChanged, not the view argument the framework supplies.
        final ListView listView2 = listView;
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    delegate.onListViewScroll(listView2, firstVisibleItem, visibleItemCount, totalItemCount);
                } catch (AbstractMethodError e) {
                    // Delegate lacks the newer callback: report once, then use the fallback callback
                    if (!errorLogged) {
                        ErrorReporter.report(e, "qypage", "wrapScrollListener", "3", null);
                        errorLogged = true;
                    }
                    // The fallback is skipped if the scrolling view is not a ListView, so that
                    // event is dropped.
                    if (view instanceof ListView) {
                        delegate.onScroll((ListView) view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                delegate.onScrollStateChanged(listView2, scrollState);
            }
        };
    }

    public static RecyclerView.OnScrollListener createRecyclerViewScrollListener(final ScrollDelegate<RecyclerView> delegate) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                delegate.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    delegate.onScrolled(recyclerView, dx, dy);
                } catch (AbstractMethodError e) {
                    // Delegate lacks the newer callback: report once, then use the fallback callback
                    if (!errorLogged) {
                        ErrorReporter.report(e, "qypage", "wrapScrollListener", "3", null);
                        errorLogged = true;
                    }
                    // RecyclerView supplies only deltas, so the older callback's values are
                    // rebuilt from the layout manager; a manager that is neither linear nor
                    // staggered yields first 0 and count equal to the item total.
                    int firstVisibleItem = RecyclerViewScrollUtils.getFirstVisiblePosition(recyclerView);
                    int visibleItemCount = RecyclerViewScrollUtils.getVisibleItemCount(recyclerView);
                    int totalItemCount = RecyclerViewScrollUtils.getItemCount(recyclerView);
                    delegate.onScroll(recyclerView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        };
    }
}
