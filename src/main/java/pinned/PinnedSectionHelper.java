package pinned;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import listscroll.ListViewHost;

/**
 * Keeps the section item that heads the visible part of a list drawn at the list's top while its
 * items scroll under it. The next section item pushes it up as it arrives. The host tells which
 * positions are sections (isItemEnabled); the pinned copy is made by the host's adapter, drawn by
 * the host after its own children, and a tap on it clicks that item.
 */
public class PinnedSectionHelper {

    private final ViewGroup list;
    private final ListViewHost host;

    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedViewType;
    private long pinnedId;
    /** How far the next section pushes the pinned view up; 0 or less. */
    private int pinnedTranslateY;

    private final Rect touchRect = new Rect();
    private int touchSlop;
    private float touchDownY;
    private MotionEvent downEvent;

    public PinnedSectionHelper(ViewGroup list, ListViewHost host) {
        this.list = list;
        this.host = host;
    }

    public void attach() {
        touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
    }

    public void onScroll(int firstVisibleItem, int visibleItemCount) {
        if (host.isScrollable() || host.isEmpty() || firstVisibleItem < 0 || visibleItemCount <= 0) {
            destroyPinnedView();
            return;
        }
        int sectionPosition = findSectionAtOrAbove(firstVisibleItem);
        if (sectionPosition < 0) {
            destroyPinnedView();
            return;
        }
        int listTop = host.getListPaddingTop();
        if (sectionPosition == firstVisibleItem) {
            // The section item itself is still fully in place: nothing to pin over it.
            View first = host.getChildAt2(0);
            if (first != null && first.getTop() >= listTop) {
                destroyPinnedView();
                return;
            }
        }
        if (!ensurePinnedView(sectionPosition)) {
            return;
        }
        pinnedTranslateY = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            if (host.isItemEnabled(firstVisibleItem + i)) {
                View next = host.getChildAt2(i);
                int pinnedBottom = listTop + pinnedView.getHeight();
                if (next != null && next.getTop() < pinnedBottom) {
                    pinnedTranslateY = next.getTop() - pinnedBottom;
                }
                break;
            }
        }
    }

    /** Builds the pinned view again from the list as it stands, e.g. after its data changed. */
    public void updatePinnedView() {
        destroyPinnedView();
        int first = host.getFirstVisiblePosition();
        int last = host.getLastVisiblePosition();
        if (first >= 0 && last >= first) {
            onScroll(first, last - first + 1);
        }
        list.invalidate();
    }

    public void onAdapterChanged() {
        destroyPinnedView();
    }

    public void onLayoutChanged(boolean changed, int l, int t, int r, int b) {
        // A new size needs the pinned view measured again.
        if (changed) {
            updatePinnedView();
        }
    }

    /** The list redraws: the pinned copy, which is no child of it, is redrawn with it. */
    public void onInvalidate() {
        if (pinnedView != null) {
            pinnedView.invalidate();
        }
    }

    public void onPostInvalidate() {
        onInvalidate();
    }

    public void drawPinnedView(Canvas canvas) {
        if (pinnedView == null) {
            return;
        }
        int left = host.getListPaddingLeft();
        int top = host.getListPaddingTop();
        canvas.save();
        canvas.clipRect(left, top, list.getWidth() - host.getListPaddingRight(),
                list.getHeight() - host.getListPaddingBottom());
        canvas.translate(left, top + pinnedTranslateY);
        host.drawChild(canvas, pinnedView, list.getDrawingTime());
        canvas.restore();
    }

    /**
     * A touch that starts on the pinned view is kept from the list: lifted there it clicks the
     * pinned item, dragged past the touch slop it is handed to the list as a scroll.
     *
     * @return true when the list must not see the event
     */
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            clearTouch();
            if (pinnedView != null && isOnPinnedView(ev.getX(), ev.getY())) {
                downEvent = MotionEvent.obtain(ev);
                touchDownY = ev.getY();
                return true;
            }
            return false;
        }
        if (downEvent == null) {
            return false;
        }
        if (action == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - touchDownY) > touchSlop) {
            host.dispatchTouchEvent2(downEvent);
            host.dispatchTouchEvent2(ev);
            clearTouch();
        } else if (action == MotionEvent.ACTION_UP) {
            if (pinnedView != null && isOnPinnedView(ev.getX(), ev.getY())) {
                host.handleItemClick(pinnedView, pinnedPosition, pinnedId);
                list.invalidate();
            }
            clearTouch();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearTouch();
        }
        return true;
    }

    private boolean isOnPinnedView(float x, float y) {
        int left = host.getListPaddingLeft();
        int top = host.getListPaddingTop() + pinnedTranslateY;
        touchRect.set(left, top, left + pinnedView.getWidth(), top + pinnedView.getHeight());
        return touchRect.contains((int) x, (int) y);
    }

    private void clearTouch() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }

    private int findSectionAtOrAbove(int position) {
        SectionIndexer indexer = host.getSectionIndexer();
        if (indexer != null) {
            int sectionPosition = indexer.getPositionForSection(indexer.getSectionForPosition(position));
            if (sectionPosition >= 0 && sectionPosition <= position && host.isItemEnabled(sectionPosition)) {
                return sectionPosition;
            }
        }
        for (int i = Math.min(position, host.getAdapterItemCount() - 1); i >= 0; i--) {
            if (host.isItemEnabled(i)) {
                return i;
            }
        }
        return -1;
    }

    private boolean ensurePinnedView(int position) {
        long id = host.getItemId(position);
        if (pinnedView != null && pinnedPosition == position && pinnedId == id) {
            return true;
        }
        int viewType = host.getItemViewType(position);
        View recycled = pinnedView != null && pinnedViewType == viewType ? pinnedView : null;
        View view = host.obtainView(position, recycled);
        if (view == null) {
            destroyPinnedView();
            return false;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = host.generateDefaultLayoutParams();
            view.setLayoutParams(params);
        }
        int width = list.getWidth() - host.getListPaddingLeft() - host.getListPaddingRight();
        int heightSpec = params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedView = view;
        pinnedPosition = position;
        pinnedViewType = viewType;
        pinnedId = id;
        return true;
    }

    private void destroyPinnedView() {
        pinnedView = null;
        pinnedPosition = -1;
        pinnedTranslateY = 0;
    }
}
