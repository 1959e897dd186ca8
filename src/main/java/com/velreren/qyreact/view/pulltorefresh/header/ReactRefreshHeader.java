/*
 * Turns pull-to-refresh callbacks into React events for this view. Each of the four state
 * callbacks maps to a code from 0 to 3 and goes through setState, which dispatches a refresh-state
 * event only when the code differs from the last one sent. Pull progress is dispatched on every
 * call, cut to an int.
 */
package com.velreren.qyreact.view.pulltorefresh.header;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.view.ReactViewGroup;
import com.velreren.qyreact.view.pulltorefresh.IPullToRefresh;

public class ReactRefreshHeader extends ReactViewGroup implements IPullToRefresh {
    /**
     * -1 matches none of the four codes, so the first state callback always dispatches.
     */
    private int state = -1;
    private final EventDispatcher eventDispatcher;

    public ReactRefreshHeader(Context context) {
        super(context);
        eventDispatcher = ((ReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher();
    }

    public void setState(int newState) {
        if (newState == state) return;
        eventDispatcher.dispatchEvent(new RefreshStateEvent(getId(), newState));
        state = newState;
    }

    @Override
    public void onStateIdle() {
        setState(0);
    }

    @Override
    public void onStateReady() {
        setState(1);
    }

    @Override
    public void onStateRefreshing() {
        setState(2);
    }

    @Override
    public void onStateComplete() {
        setState(3);
    }

    @Override
    public void onPullProgress(float percent) {
        eventDispatcher.dispatchEvent(new PullProgressEvent(getId(), (int) percent));
    }
}
