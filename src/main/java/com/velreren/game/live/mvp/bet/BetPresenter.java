package com.velreren.game.live.mvp.bet;

/**
 * Loads the bets of the current live room and closes one of them.
 */
public interface BetPresenter {

    void start();

    void closeBet(int topicId);
}
