/*
 * Forwards the scroll callbacks of a RecyclerView to JS as events on that view's id, turning pixel
 * values into dp and adding an end-of-list signal for linear layouts.
 */
package com.velreren.qyreact.view.recyclerlistview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * Tells JS how the list scrolls: onScrollStateChanged with the state, onScrolled with the
 * distances (in dp), and onEndReached once the last item shows.
 */
public class RecyclerEventEmitter extends RecyclerView.OnScrollListener {
    private final ReactContext reactContext;

    public RecyclerEventEmitter(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    private void emit(RecyclerView view, String name, WritableMap event) {
        // The RecyclerView's id is the event target, so the events reach the JS component bound to
        // that view.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), name, event);
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        WritableMap event = Arguments.createMap();
        event.putInt("state", newState);
        emit(view, "onScrollStateChanged", event);
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        WritableMap event = Arguments.createMap();
        // Pixels become dp: at a density of 2, a dy of 40 px is sent as 20.
        event.putDouble("dx", PixelUtil.toDIPFromPixel(dx));
        event.putDouble("dy", PixelUtil.toDIPFromPixel(dy));
        event.putDouble("offsetY", PixelUtil.toDIPFromPixel(view.computeVerticalScrollOffset()));
        emit(view, "onScrolled", event);
        RecyclerView.LayoutManager lm = view.getLayoutManager();
        RecyclerView.Adapter<?> adapter = view.getAdapter();
        // Fires only while scrolling down with a LinearLayoutManager, and on every such step while
        // the last item is visible, so JS may get it several times in a row.
        if (dy > 0 && lm instanceof LinearLayoutManager && adapter != null
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            emit(view, "onEndReached", Arguments.createMap());
        }
    }
}
