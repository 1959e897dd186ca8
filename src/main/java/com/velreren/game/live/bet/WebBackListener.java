package com.velreren.game.live.bet;

/**
 * Told when back is pressed in a web fragment whose page has no earlier page left.
 */
public interface WebBackListener {
    void onBack();
}
