package com.velreren.game.live.mvp.bet.otherlive;

/**
 * The screen that shows the bet panel: it opens the page where bets are set up.
 */
public interface OtherLiveBetView {

    void openBetPage();

    void showToast(String msg);
}
