package com.velreren.zt.live.player.ui.extlayer;

import android.widget.FrameLayout;

import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.api.LifecycleListener;

/** Keeps the app's layers over the video and tells them what the controller sees. */
public interface ExtLayerManager extends LifecycleListener {
    /** The frames below and above the controls. */
    void setContainers(FrameLayout container, FrameLayout aboveContainer);

    void add(ExtLayer layer);

    void onScreenModeChanged(ScreenMode screenMode, int width, int height);

    void onVisibilityChanged(boolean visible);

    void onStartMovie();
}
