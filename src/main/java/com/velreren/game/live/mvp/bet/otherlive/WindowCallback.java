package com.velreren.game.live.mvp.bet.otherlive;

/** Closes the window that holds the bet list. */
public interface WindowCallback {

    void dismiss();
}
