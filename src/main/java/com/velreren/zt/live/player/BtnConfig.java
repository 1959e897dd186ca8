package com.velreren.zt.live.player;

/** Asked by the player, through the video view, whether a stream may start playing. */
public interface BtnConfig {
    boolean canStartPlay();
}
