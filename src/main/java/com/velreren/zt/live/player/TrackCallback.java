package com.velreren.zt.live.player;

/** Told of the viewer's actions on the player's controls, for statistics. */
public interface TrackCallback {
    void onTrack(String action, ScreenMode screenMode);
}
