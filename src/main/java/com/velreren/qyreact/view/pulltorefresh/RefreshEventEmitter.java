/*
 * Passes a pull-to-refresh layout's refresh callback on to JS. onRefresh wraps the type in a
 * PullToRefreshEvent tagged with the layout's React id and queues it on the UIManagerModule's
 * event dispatcher. The dispatcher then calls dispatch, which hands the payload to the emitter.
 */
package com.velreren.qyreact.view.pulltorefresh;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/** Sends each refresh start of a layout to JS as topPullToRefresh, with its type. */
public class RefreshEventEmitter implements OnRefreshListener {
    private final ReactPullToRefreshLayout view;
    private final ReactContext reactContext;

    public RefreshEventEmitter(ReactPullToRefreshLayout view, ReactContext reactContext) {
        this.view = view;
        this.reactContext = reactContext;
    }

    @Override
    public void onRefresh(String type) {
        // view.getId() is read on each call, so the event carries whatever React tag the layout
        // holds when the refresh starts.
        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                .dispatchEvent(new PullToRefreshEvent(view.getId(), type));
    }

    static class PullToRefreshEvent extends Event<PullToRefreshEvent> {
        private final String type;

        PullToRefreshEvent(int viewTag, String type) {
            super(viewTag);
            this.type = type;
        }

        @Override
        public String getEventName() {
            return "topPullToRefresh";
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            WritableMap map = Arguments.createMap();
            // JS handlers read the type under the key type, for example refresh or loadMore.
            map.putString("type", type);
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
        }
    }
}
