package com.velreren.game.live.mvp.bet.otherlive;

/** Told that a bet changed state, so that the bet reminder reads the bets again. */
public interface BetRemindStateCallback {

    void refresh();
}
