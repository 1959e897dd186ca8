package com.velreren.zt.live.player;

/** Told each time the controller refreshes its bars, and when playback has started. */
public interface PlaybackTickListener {
    default void onTick() {
    }

    default void onPlaybackStarted() {
    }
}
