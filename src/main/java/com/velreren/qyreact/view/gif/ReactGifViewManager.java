/*
 * Exposes ReactGifView to React Native as RNGifView. The source and animationDuration props only
 * store values on the view. After each batch of prop updates, onAfterUpdateTransaction rebuilds
 * the animation so that both values take effect together. The startPlay and stopPlay commands are
 * posted to the view's message queue rather than run inline.
 */
package com.velreren.qyreact.view.gif;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * RN普通序列帧ManagerView 提供序列帧开始、停止控制
 */
public class ReactGifViewManager extends SimpleViewManager<ReactGifView> {
    public static final String REACT_CLASS = "RNGifView";
    private static final String KEY_START_PLAY = "startPlay";
    private static final String KEY_STOP_PLAY = "stopPlay";

    /**
     * Command ids sent from JavaScript; getCommandsMap maps the command names to these values.
     */
    private static final int VALUE_START_PLAY = 1;
    private static final int VALUE_STOP_PLAY = 2;

    @Override
    protected ReactGifView createViewInstance(ThemedReactContext reactContext) {
        return new ReactGifView(reactContext);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of(KEY_START_PLAY, VALUE_START_PLAY,
                KEY_STOP_PLAY, VALUE_STOP_PLAY);
    }

    @Override
    public void receiveCommand(final ReactGifView view, int commandId, ReadableArray args) {
        // Unknown ids match no case and are ignored; args is never read.
        switch (commandId) {
            case VALUE_START_PLAY:
                // Posting defers the call to the view's UI thread, after any work already queued
                // there.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.startAnimation();
                    }
                });
                break;
            case VALUE_STOP_PLAY:
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.stopAnimation();
                    }
                });
                break;
        }
    }

    @ReactProp(name = "source")
    public void setSource(ReactGifView view, ReadableArray frameNameArray) {
        // Null or empty arrays return early, so the view keeps its earlier frame names.
        if (view == null || frameNameArray == null || frameNameArray.size() <= 0) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < frameNameArray.size(); i++) {
            // Names are copied in order; the view skips empty ones when it builds frames.
            list.add(frameNameArray.getString(i));
        }
        if (!list.isEmpty()) {
            view.setFrameNameArray(list.toArray(new String[list.size()]));
        }
    }

    @ReactProp(name = "animationDuration")
    public void setAnimationDuration(ReactGifView view, float seconds) {
        if (view != null) {
            // The value is in seconds; the view ignores non-positive durations.
            view.setAnimationDuration(seconds);
        }
    }

    @Override
    protected void onAfterUpdateTransaction(ReactGifView view) {
        super.onAfterUpdateTransaction(view);
        // Each rebuild that loads frames installs a new, unstarted AnimationDrawable, so a running
        // animation needs startPlay again after any prop update.
        if (view != null) {
            //回调时候，构造一次AnimationDrawable
            view.applyAnimation();
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
