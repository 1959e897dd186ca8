package com.velreren.zt.live.player;

/** A PlaybackTickListener to subclass for the events that a listener wants. */
public class PlaybackTickAdapter implements PlaybackTickListener {
}
