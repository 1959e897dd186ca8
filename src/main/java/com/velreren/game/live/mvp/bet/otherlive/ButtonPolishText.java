package com.velreren.game.live.mvp.bet.otherlive;

/**
 * Asked by the bet list to confirm that a bet is to be closed.
 */
public interface ButtonPolishText {

    void showCloseBetDialog(int topicId, String topicName);
}
