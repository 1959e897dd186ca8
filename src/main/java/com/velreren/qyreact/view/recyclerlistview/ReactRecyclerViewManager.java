/*
 * Exposes ReactRecyclerView to React as QYReactRecyclerView. Props set the data size, the default
 * cell height in pixels, the pool size, view type and header info, the scroll bar, and a
 * per-position height check. Commands scroll to a position, scroll by an offset, or report a
 * finished cell render for the sticky header. Child handling goes through the view's own cell
 * lists: added children go to addCellView, count and lookup read getAllCells, and remove-all
 * clears the cells. Single removals do nothing.
 */
package com.velreren.qyreact.view.recyclerlistview;

import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.velreren.qyreact.R;

import java.util.Map;

public class ReactRecyclerViewManager extends ViewGroupManager<ReactRecyclerView> {

    private static final String CLASS_NAME = "QYReactRecyclerView";

    private static final String DATA_SIZE = "dataSize";
    private static final String RECYCLER_SIZE = "recyclerSize";
    private static final String CELL_VIEW_HEIGHT = "cellViewHeight";

    private static final String KEY_SCROLL_TO_POSITION = "scrollToPosition";
    private static final String KEY_SCROLLBY = "scrollBy";
    private static final String KEY_CELL_RENDER_END = "cellRenderEnd";

    private static final int VALUE_SCROLL_TO_POSITION = 1;
    private static final int VALUE_SCROLLBY = 2;
    private static final int VALUE_CELL_RENDER_END = 3;

    @Override
    protected ReactRecyclerView createViewInstance(ThemedReactContext reactContext) {
        // The themed wrapper applies the ScrollbarRecyclerView style, and the scroll bar stays
        // hidden until the scrollBarEnabled prop turns it on.
        ReactRecyclerView mReactRecyclerView = new ReactRecyclerView(new ContextThemeWrapper(reactContext, R.style.ScrollbarRecyclerView));
        mReactRecyclerView.setVerticalScrollBarEnabled(false);
        return mReactRecyclerView;
    }

    @Override
    public Map getCommandsMap() {
        return MapBuilder.<String, Integer>builder()
                .put(KEY_SCROLL_TO_POSITION, VALUE_SCROLL_TO_POSITION)
                .put(KEY_SCROLLBY, VALUE_SCROLLBY)
                .put(KEY_CELL_RENDER_END, VALUE_CELL_RENDER_END)
                .build();
    }

    @Override
    public void receiveCommand(final ReactRecyclerView view, int commandType, @Nullable final ReadableArray args) {
        switch (commandType) {
            case VALUE_SCROLL_TO_POSITION:
                // Both scroll commands are posted to run later on the view's queue. All three
                // commands ignore calls that have no first argument.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (args != null && args.size() > 0) view.scrollToCellPosition(args.getInt(0));
                    }
                });
                break;
            case VALUE_SCROLLBY:
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (args != null && args.size() > 0) view.scrollBy(0, args.getInt(0));
                    }
                });
                break;
            case VALUE_CELL_RENDER_END:
                // This command runs at once. It invalidates decorations only when the list is idle
                // and the position equals the current header position.
                if (args != null && args.size() > 0) view.onHeaderScroll(args.getInt(0));
                break;
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> map = MapBuilder.<String, Object>newHashMap();
        map.put("onScrollStateChanged", MapBuilder.of("registrationName", "onScrollStateChanged"));
        map.put("onScrolled", MapBuilder.of("registrationName", "onScrolled"));
        map.put("onEndReached", MapBuilder.of("registrationName", "onEndReached"));
        return map;
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, ReactRecyclerView view) {
        super.addEventEmitters(reactContext, view);
        // Scroll events reach React through this extra listener, which is added alongside the
        // view's own scroll listener.
        view.addOnScrollListener(new RecyclerEventEmitter(reactContext));
    }

    @Override
    public void addView(ReactRecyclerView parent, View child, int index) {
        // The index is ignored, because the view appends the cell to its own free list.
        parent.addCellView(child);
    }

    /**
     * Removing one child does nothing; cells are released only through removeAllViews.
     */
    @Override
    public void removeViewAt(ReactRecyclerView parent, int index) {
    }

    @ReactProp(name = DATA_SIZE)
    public void setDataSize(ReactRecyclerView view, int dataSize) {
        view.setDataSize(dataSize);
    }

    @ReactProp(name = CELL_VIEW_HEIGHT)
    public void setCellViewHeight(ReactRecyclerView view, double cellViewHeight) {
        // The height is converted from dp to pixels, and setting it also refreshes the adapter's
        // item count.
        view.setCellHeight((int) PixelUtil.toPixelFromDIP(cellViewHeight));
    }

    @ReactProp(name = RECYCLER_SIZE)
    public void setRecyclerSize(ReactRecyclerView view, int size) {
        view.setRecyclerSize(size);
    }

    @ReactProp(name = "viewTypeInfo")
    public void setViewTypeInfo(ReactRecyclerView view, ReadableMap info) {
        view.setViewTypeInfo(info);
    }

    @ReactProp(name = "headerInfo")
    public void setHeaderInfo(ReactRecyclerView view, ReadableArray info) {
        view.setHeaderInfo(info);
    }

    @ReactProp(name = "scrollBarEnabled")
    public void setScrollBarEnabled(ReactRecyclerView view, boolean enabled){
        view.setVerticalScrollBarEnabled(enabled);
    }

    @ReactProp(name= "cellHeightByPos")
    public void setCellHeightByPos(ReactRecyclerView view, ReadableMap params) {
        int position = params.getInt("pos");
        int cellHeight = (int) PixelUtil.toPixelFromDIP(params.getDouble("height"));
        view.setCellHeightByPos(cellHeight, position);
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }

    @Override
    public int getChildCount(ReactRecyclerView parent) {
        return parent.getAllCells().size();
    }

    @Override
    public View getChildAt(ReactRecyclerView parent, int index) {
        return parent.getAllCells().get(index);
    }

    @Override
    public void removeAllViews(ReactRecyclerView parent) {
        parent.clearCells();
    }

    @Override
    public void removeView(ReactRecyclerView parent, View view) {
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }

}
