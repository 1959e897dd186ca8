package com.velreren.game.live.core;

/** Told when the whole app goes to the background and when it comes back. */
public interface AppForegroundListener {
    void onBackground();

    void onForeground();
}
