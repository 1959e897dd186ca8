package com.velreren.game.live.mvp.camera;

/**
 * The game camera screen's calls to the live and game APIs.
 */
public interface GameCameraPresenter {

    /** Starts reading the studio's watcher count, once a minute. */
    void start();

    void loadBetPermission(long chatId);

    /** Ends the live on the game API and shows its figures. */
    void loadLiveEndData();

    void handleBack();

    void release();
}
