/*
 * Exposes ReactCellView to React under the name QYReactCellView. It maps the viewType and
 * cellHeight props onto the view and registers an onUpdateView direct event and a single
 * onComponentUpdated command. On that command the cell asks its ReactRecyclerView parent for a
 * cell layout, but only when the cell has no fixed height.
 */
package com.velreren.qyreact.view.recyclerlistview;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class ReactCellViewManager extends ViewGroupManager<ReactCellView> {
    private static final String CLASS_NAME       = "QYReactCellView";
    private static final String REGISTRATION_NAME = "registrationName";

    private static final String KEY_UPDATED  = "onComponentUpdated";
    private static final int VALUE_UPDATED = 0;

    @Override
    public ReactCellView createViewInstance(ThemedReactContext context) {
        return new ReactCellView(context);
    }

    @Nullable
    @Override
    public Map getCommandsMap() {
        return MapBuilder.<String, Integer>builder()
                .put(KEY_UPDATED, VALUE_UPDATED)
                .build();
    }

    @Override
    public void receiveCommand(final ReactCellView view, int command, @Nullable final ReadableArray args) {
        super.receiveCommand(view, command, args);
        switch (command) {
            case VALUE_UPDATED:
                // The check runs later from the view's message queue rather than inside the
                // command call. A cell whose parent is missing or is not a ReactRecyclerView is
                // left alone.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getParent() != null && view.getParent() instanceof ReactRecyclerView) {
                            if (!view.isCellViewHeightSet()) ((ReactRecyclerView) view.getParent()).requestCellLayout(view);
                        }
                    }
                });
                break;
        }

    }

    @ReactProp(name = "viewType")
    public void setViewType(ReactCellView view, int viewType) {
        view.setViewType(viewType);
    }

    @ReactProp(name = "cellHeight")
    public void setCellHeight(ReactCellView view, double cellHeight) {
        // cellHeight arrives in dp and is stored in pixels. A value of 0 leaves the cell without a
        // fixed height, so it sizes from its child.
        view.setCellViewHeight((int) PixelUtil.toPixelFromDIP(cellHeight));
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.builder()
                .put("onUpdateView",
                        MapBuilder.of(REGISTRATION_NAME, "onUpdateView"))
                .build();
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }
}
