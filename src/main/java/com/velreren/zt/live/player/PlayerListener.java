package com.velreren.zt.live.player;

/** Told when the controller's tips are shown or hidden. */
public interface PlayerListener {
    void onVisibilityChanged(boolean visible);
}
