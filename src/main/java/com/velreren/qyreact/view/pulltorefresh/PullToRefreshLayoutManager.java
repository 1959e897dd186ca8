/*
 * Registers the pull-to-refresh view with React Native as "QYPullToRefreshLayout". It maps JS
 * commands 1 and 2 to startRefresh and finishRefresh, each posted to the view, and sends refresh
 * requests back to JS as "topPullToRefresh" events, seen there as onPullToRefresh. Size props come
 * in dp and are converted to pixels.
 */
package com.velreren.qyreact.view.pulltorefresh;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class PullToRefreshLayoutManager extends ViewGroupManager<ReactPullToRefreshLayout> {

    private static final String KEY_START_REFRESH = "startRefresh";
    private static final String KEY_FINISH_REFRESH = "finishRefresh";
    private static final int VALUE_START_REFRESH = 1;
    private static final int VALUE_FINISH_REFRESH = 2;

    @Override
    protected ReactPullToRefreshLayout createViewInstance(ThemedReactContext reactContext) {
        return new ReactPullToRefreshLayout(reactContext);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commandsMap = MapBuilder.<String, Integer>of();
        // These ids must match the numbers JS sends, because receiveCommand switches on them.
        commandsMap.put(KEY_START_REFRESH, VALUE_START_REFRESH);
        commandsMap.put(KEY_FINISH_REFRESH, VALUE_FINISH_REFRESH);
        return commandsMap;
    }

    @Override
    public void receiveCommand(final ReactPullToRefreshLayout root, int commandId,
                               ReadableArray args) {
        switch (commandId) {
            case VALUE_START_REFRESH:
                // Deferred to the view's message queue rather than run inside command dispatch;
                // unknown ids are ignored.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.startRefresh();
                    }
                });
                break;

            case VALUE_FINISH_REFRESH:
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.finishRefresh();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        // Maps the native event name to the JS prop name.
        builder.put("topPullToRefresh", MapBuilder.of("registrationName", "onPullToRefresh"));
        return builder.build();
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, final ReactPullToRefreshLayout view) {
        // RefreshEventEmitter becomes the view's listener, so every onRefresh call reaches JS.
        view.setOnRefreshListener(new RefreshEventEmitter(view, reactContext));
    }

    @ReactProp(name = "headerTop")
    public void setHeaderTop(PullToRefreshLayout view, int headerTop) {
        // Converted from dp to pixels and truncated, e.g. 20 dp at density 3 gives 60 px.
        view.setHeaderTop((int) (PixelUtil.toPixelFromDIP(headerTop)));
    }

    @ReactProp(name = "refreshingHeaderHeight")
    public void setRefreshingHeaderHeight(PullToRefreshLayout view, int height) {
        view.setRefreshingHeaderHeight((int) (PixelUtil.toPixelFromDIP(height)));
    }

    @Override
    public String getName() {
        return "QYPullToRefreshLayout";
    }
}
