/*
 * Turns a tab selection on a ReactTabLayout into a React event. The event is keyed by the layout's
 * view id and dispatched through the manager's event dispatcher with the position as its payload.
 */
package com.velreren.rntablayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/** Tells JS (onTabSelected) which tab of a TabLayout was selected. */
class TextDic implements ReactTabLayout.OnTabSelectedListener {
    /**
     * Read by getEventName, so every TabSelectedEvent carries this name.
     */
    static final String EVENT_NAME = "tabSelected";

    private final TabLayoutManager manager;
    private final ReactTabLayout layout;

    TextDic(TabLayoutManager manager, ReactTabLayout layout) {
        this.manager = manager;
        this.layout = layout;
    }

    @Override
    public void onTabSelected(int position) {
        // With no dispatcher on the manager, the selection is not reported.
        if (manager.mEventDispatcher != null) {
            manager.mEventDispatcher.dispatchEvent(new TabSelectedEvent(layout.getId(), position));
        }
    }

    static final class TabSelectedEvent extends Event<TabSelectedEvent> {
        private final int position;

        TabSelectedEvent(int viewTag, int position) {
            super(viewTag);
            this.position = position;
        }

        @Override
        public String getEventName() {
            return EVENT_NAME;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            WritableMap data = Arguments.createMap();
            // The payload holds one entry, the selected tab's index.
            data.putInt("position", position);
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), data);
        }
    }
}
