/*
 * Carries an int progress for the view with this tag; dispatch builds a fresh {progress: n} map
 * and hands it to the emitter under topPullProgress.
 */
package com.velreren.qyreact.view.pulltorefresh.header;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/** A refresh header's progress, sent to JS as topPullProgress. */
public class PullProgressEvent extends Event<PullProgressEvent> {
    /**
     * Only whole numbers reach JS, so a fractional pull share has to be turned into an int before
     * it is passed in.
     */
    private final int progress;

    public PullProgressEvent(int viewTag, int progress) {
        super(viewTag);
        this.progress = progress;
    }

    @Override
    public String getEventName() {
        return "topPullProgress";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap map = Arguments.createMap();
        map.putInt("progress", progress);
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
    }
}
