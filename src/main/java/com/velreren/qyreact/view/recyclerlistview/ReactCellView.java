/*
 * A React view group that serves as one cell of the recycler list. It holds a view type and a
 * position that are set from outside. When measured, it takes the parent's width and either its
 * fixed cell height or, when none is set, the height of its first child. Every layout request also
 * forces a fresh layout, and the cell can dispatch a layout event that carries a position and a
 * view type.
 */
package com.velreren.qyreact.view.recyclerlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.view.ReactViewGroup;

public class ReactCellView extends ReactViewGroup {
    private int cellViewHeight;
    private int viewType = 0;
    /**
     * -1 means no position, and the position-matching lookup in ReactRecyclerView skips cells that
     * hold it.
     */
    private int position = -1;
    private final EventDispatcher eventDispatcher;

    public ReactCellView(Context context) {
        super(context);
        this.eventDispatcher = ((ReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width  = MeasureSpec.getSize(widthMeasureSpec);
        // A height of zero or below counts as unset, the same test isCellViewHeightSet uses, so
        // such a cell follows its child. For example, cellViewHeight 0 with a child whose current
        // height is 120 px measures as 120.
        int height = (cellViewHeight <= 0) ? measureChildHeight() : cellViewHeight;
        setMeasuredDimension(width, height);
    }

    public boolean isCellViewHeightSet() {
        return cellViewHeight > 0;
    }

    private int measureChildHeight() {
        View child = getChildAt(0);
        // A cell with no child measures zero tall when it has no fixed height.
        if (child == null) return 0;

        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int widthMeasureSpec  = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.AT_MOST);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.AT_MOST);
        child.measure(widthMeasureSpec, heightMeasureSpec);
        return child.getHeight();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // 强制下一次布局重新进行
        forceLayout();
    }

    public void setCellViewHeight(int cellViewHeight) {
        if (this.cellViewHeight != cellViewHeight) {
            this.cellViewHeight = cellViewHeight;
        }
    }

    public int getCellViewHeight() {
        return cellViewHeight;
    }

    public void dispatchLayoutEvent(int postion, int viewtype) {
        eventDispatcher.dispatchEvent(new CellLayoutEvent(getId(), postion, viewtype));
    }
}
