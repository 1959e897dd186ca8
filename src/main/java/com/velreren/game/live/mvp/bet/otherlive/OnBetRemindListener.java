package com.velreren.game.live.mvp.bet.otherlive;

/** Told, when the bet panel closes, whether a bet still takes bets and so is worth a reminder. */
public interface OnBetRemindListener {

    void onRemind(boolean show);
}
