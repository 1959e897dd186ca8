package com.velreren.zt.live.player.ui.extlayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.zt.live.player.ScreenMode;

/** A layout that the app lays over the video, below or above the controls. */
public interface ExtLayer {
    boolean isFullScreen();

    void setParent(ViewGroup parent);

    View createView(Activity activity);

    void onScreenModeChanged(ScreenMode screenMode, int width, int height);

    void setVisible(boolean visible);

    void release();
}
