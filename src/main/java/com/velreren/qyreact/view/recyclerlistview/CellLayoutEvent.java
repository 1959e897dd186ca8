/*
 * Carries one render request to JS: the position and view type are sent as the onUpdateView event
 * of the view whose tag is given, through the RCTEventEmitter the dispatcher passes in.
 */
package com.velreren.qyreact.view.recyclerlistview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/** Asks JS to render the item at a position, of a view type, into a cell (onUpdateView). */
public class CellLayoutEvent extends Event<CellLayoutEvent> {
    private final int position;
    private final int viewType;

    public CellLayoutEvent(int viewTag, int position, int viewType) {
        super(viewTag);
        this.position = position;
        this.viewType = viewType;
    }

    @Override
    public String getEventName() {
        return "onUpdateView";
    }

    @Override
    public boolean canCoalesce() {
        // Returning false keeps each request, so two quick requests for different positions are
        // both delivered instead of merging into the last one.
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        map.putInt("position", position);
        map.putInt("viewType", viewType);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}
