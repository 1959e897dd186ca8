package com.velreren.game.live.mvp.bet.otherlive;

/** Opens the page where the anchor sets up bets. */
public interface BetSettingCallback {

    void openBetSetting();
}
