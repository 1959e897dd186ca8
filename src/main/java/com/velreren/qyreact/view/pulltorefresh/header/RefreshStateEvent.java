/*
 * Carries an int state for the view with this tag; dispatch builds a fresh {state: n} map and
 * hands it to the emitter under topRefreshState.
 */
package com.velreren.qyreact.view.pulltorefresh.header;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/** A refresh header's state, sent to JS as topRefreshState. */
public class RefreshStateEvent extends Event<RefreshStateEvent> {
    private final int state;

    /**
     * viewTag must be the React tag of the header view that JS listens on, or the event reaches a
     * different view.
     */
    public RefreshStateEvent(int viewTag, int state) {
        super(viewTag);
        this.state = state;
    }

    @Override
    public String getEventName() {
        return "topRefreshState";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        map.putInt("state", state);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}
