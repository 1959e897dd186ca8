package com.velreren.game.live.activity;

/**
 * Told when some live of the app starts or stops.
 */
public interface LiveStateListener {
    void onLiveStarted();

    void onLiveStopped();
}
