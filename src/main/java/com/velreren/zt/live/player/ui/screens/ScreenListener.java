package com.velreren.zt.live.player.ui.screens;

import com.velreren.zt.live.player.ScreenMode;

/** Told when the video view has changed its screen mode and size. */
public interface ScreenListener {
    void onScreenModeChanged(ScreenMode screenMode, int width, int height);
}
