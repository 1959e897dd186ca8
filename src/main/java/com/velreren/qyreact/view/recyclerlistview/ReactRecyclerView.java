/*
 * A RecyclerView with a vertical linear layout whose items are drawn from a pool of React-created
 * ReactCellView children. addCellView fills the free list cells up to recyclerSize. The take
 * methods move a chosen cell from cells into usedCells, and getAllCells reports both lists. The
 * adapter's item count follows dataSize once at least one free cell exists. recyclerSize must be
 * set before cells arrive, because with its default of 0 addCell keeps none.
 */
package com.velreren.qyreact.view.recyclerlistview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.events.NativeGestureUtil;

import java.util.ArrayList;
import java.util.List;

public class ReactRecyclerView extends RecyclerView {
    static String TAG = "ReactRecyclerView";

    private int dataSize, recyclerSize, cellHeight;
    private int scrollTargetPosition = 0;
    private List<View> cells     = new ArrayList<>();
    private List<View> usedCells = new ArrayList<>();
    /**
     * Maps a view type to the last positive fixed height seen on an added cell of that type. A
     * type that was never recorded reads as 0, meaning no fixed height.
     */
    private SparseIntArray cellHeights = new SparseIntArray();

    private StickyHeaderDecoration headerDecoration = null;

    /**
     * Set only by the far-jump branch of scrollToCellPosition here, and otherwise changed through
     * setMoveState.
     */
    private boolean moveState = false;

    private final CellAdapter adapter;

    public ReactRecyclerView(Context context) {
        super(context);
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setItemAnimator(new CellItemAnimator());

        adapter = new CellAdapter(this);
        setAdapter(adapter);
        addOnScrollListener(new RecyclerScrollListener(this));
    }

    /**
     * Acts only on a position that is currently visible. It takes the child at the offset from the
     * first visible position and, if that child's laid-out height differs from the requested pixel
     * height, rebinds every item. For example, with first visible 10 and position 12, it checks
     * child index 2.
     */
    public void setCellHeightByPos(int cellHeight, int position) {
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        if(position < first || position > last) return;
        ReactCellView cell  = (ReactCellView) getChildAt(position - first);
        int h = cell.getHeight();
        if(h != cellHeight) adapter.notifyDataSetChanged();
    }

    public boolean isMoveState() {
        return moveState;
    }

    public void setMoveState(boolean state) {
        this.moveState = state;
    }

    public int getScrollTargetPosition() {
        return scrollTargetPosition;
    }

    public void setViewTypeInfo(ReadableMap info) {
        adapter.setViewTypeInfo(info);
    }

    public void setHeaderInfo(ReadableArray info) {
        adapter.setHeaderInfo(info);
        // The decoration is created and registered only once; later calls only pass the new info
        // to the adapter.
        if (headerDecoration == null) {
            headerDecoration = new StickyHeaderDecoration(this, adapter);
            addItemDecoration(headerDecoration);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Reporting the native gesture when the list takes the touch lets React cancel its JS
        // touch handling for that touch.
        if (super.onInterceptTouchEvent(event)) {
            NativeGestureUtil.notifyNativeGestureStarted(this, event);
            return true;
        }
        return false;
    }

    /**
     * There are three cases relative to the visible range. A target at or above the first visible
     * item jumps there. A visible target scrolls by that child's top, so it lands at the list's
     * top. A target past the last visible item jumps and sets moveState. For example, with first
     * 5, last 9 and target 7, the list scrolls by the top of child 2.
     */
    public void scrollToCellPosition(int targetPosition) {
        scrollTargetPosition = targetPosition;
        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();
        if(targetPosition <= first) {
            scrollToPosition(targetPosition);
        } else if(targetPosition <= last) {
            scrollBy(0, getChildAt(targetPosition - first).getTop());
        } else {
            scrollToPosition(targetPosition);
            moveState = true;
        }
    }

    void addCellView(View child) {
        if (!(child instanceof ReactCellView)) throw new IllegalViewOperationException("ReactRecyclerView must be used with ReactCellView");

        if (recyclerSize < 0) throw new IllegalArgumentException("props 'recyclerSize' is illegal!");

        ReactCellView cell = (ReactCellView) child;
        int h = cell.getCellViewHeight();
        // Only positive heights are recorded, so a cell without a fixed height leaves any earlier
        // entry for its type in place.
        if(h > 0) {
            cellHeights.put(cell.getViewType(), h);
        }
        addCell(cell);

        refreshAdapter();
        getRecycledViewPool().setMaxRecycledViews(cell.getViewType(), recyclerSize);
    }

    void onHeaderScroll(int position) {
        if (headerDecoration != null && getScrollState() == RecyclerView.SCROLL_STATE_IDLE && headerDecoration.getHeaderPosition() == position)
            invalidateItemDecorations();
    }

    void prependCell(View child) {
        if (child == null) return;
        if (cells == null) cells = new ArrayList<>();
        cells.add(0, child);
    }

    private void addCell(ReactCellView cell) {
        if (cells == null) cells = new ArrayList<>();
        if (cells.size() < recyclerSize) {
            cells.add(cell);
            // Only type 0 inherits the list-wide cellHeight; other types without their own height
            // stay sized by their child.
            if (cell.getCellViewHeight() <= 0 && cell.getViewType() == 0)
                cell.setCellViewHeight(cellHeight);
        }
    }

    public void clearCells() {
        super.removeAllViews();
        adapter.setItemCount(0);
        cells.clear();
        usedCells.clear();
    }

    public List<View> getAllCells() {
        List<View> allCells = new ArrayList<>();
        allCells.addAll(cells);
        allCells.addAll(usedCells);
        return allCells;
    }

    void setDataSize(int size) {
        this.dataSize = size;
        refreshAdapter();
    }

    void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
        refreshAdapter();
    }

    final int getCellHeight() {
        return cellHeight;
    }

    void setRecyclerSize(int recyclerSize) {
        this.recyclerSize = recyclerSize;
    }

    private void refreshAdapter() {
        // With no free cells the count stays unchanged, so a dataSize set before any cell takes
        // effect when the first kept cell is added.
        if (cells != null && cells.size() > 0) adapter.setItemCount(dataSize);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The list also re-measures and re-lays itself out at its current bounds on its own, apart
        // from the React layout pass.
        post(new Runnable() {
            @Override
            public void run() {
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }

    public void requestCellLayout(View view) {
        super.requestLayout();
        post(new CellLayoutRunnable(this, view));
    }

    final View takeCellByType(int viewType) {
        if (cells.size() == 0) return null;

        View child = null;
        for (int i = 0, length = cells.size(); i < length; i++) {
            if (((ReactCellView) cells.get(i)).getViewType() == viewType) {
                child = cells.remove(i);
                usedCells.add(child);
                break;
            }
        }
        return child;
    }

    /**
     * 通过类型和位置获取cell
     * 1. 先尝试通过 type && position 拿cell, 如果没拿到，
     * 2. 再从列表末尾开始按 type 找。
     * 3. 都没拿到，返回 null.
     */
    final View takeCellByTypeAndPosition(int viewType, int position) {
        if (cells.size() == 0) return null;
        View child = null;
        int length = cells.size();
        for (int i = 0; i < length; i++) {
            ReactCellView cell = (ReactCellView) cells.get(i);
            if (cell.getViewType() == viewType && cell.getPosition() != -1 && cell.getPosition() == position) {
                child = cells.remove(i);
                break;
            }
        }

        if (child == null) {
            // The fallback scan starts at length - 1, which still indexes the last cell because
            // the first loop removed nothing when child is null.
            for (int i = length - 1; i >= 0; i--) {
                if (((ReactCellView) cells.get(i)).getViewType() == viewType) {
                    child = cells.remove(i);
                    break;
                }
            }
        }

        if (child != null) usedCells.add(child);
        return child;
    }

    /**
     * Takes the first free cell whatever its type and retypes it. The cell gets the recorded
     * height for the new type, or 0 when none was recorded.
     */
    final View takeCellForViewType(int viewType) {
        if (cells.size() == 0) return null;
        View child = cells.remove(0);
        ReactCellView cell = (ReactCellView) child;
        cell.setViewType(viewType);
        cell.setCellViewHeight(cellHeights.get(viewType));
        usedCells.add(child);
        return child;
    }

}
