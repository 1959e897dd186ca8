package com.velreren.zt.live.player.bottomtip.controller;

/** What a tip controller asks of the player. */
public interface TipsCallback {
    boolean isDolbyTryEndChanging();

    boolean isDolbyTryEnd();

    long getCurrentPosition();

    boolean hasDolbyAudio();

    void applyTryProgress(float progress);

    boolean isTrial();
}
