/*
 * Declares what a list-hosting view must expose to its collaborators: child lookup, view creation
 * for a position, child drawing, touch dispatch and default layout params. It also covers queries
 * by adapter position for id, view type and enabled state, plus the visible position range, list
 * padding, item count and section indexer.
 */
package listscroll;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

public interface ListViewHost {
    View getChildAt2(int index);

    boolean handleItemClick(View view, int position, long id);

    View obtainView(int position, View padItem);

    boolean drawChild(Canvas canvas, View child, long drawingTime);

    boolean isEmpty();

    boolean isScrollable();

    void dispatchTouchEvent2(MotionEvent event);

    ViewGroup.LayoutParams generateDefaultLayoutParams();

    int getFirstVisiblePosition();

    long getItemId(int position);

    int getItemViewType(int position);

    int getLastVisiblePosition();

    int getListPaddingBottom();

    int getListPaddingLeft();

    int getListPaddingRight();

    int getListPaddingTop();

    int getAdapterItemCount();

    SectionIndexer getSectionIndexer();

    boolean isItemEnabled(int position);


}
