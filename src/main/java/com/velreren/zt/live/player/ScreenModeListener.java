package com.velreren.zt.live.player;

/** Told when the video view changes its screen mode and size. */
public interface ScreenModeListener {
    void onScreenModeChanged(ScreenMode screenMode, int width, int height);
}
