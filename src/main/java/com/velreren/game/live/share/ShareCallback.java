package com.velreren.game.live.share;

/**
 * Told when a share button is tapped, so that the window holding the buttons can close. The two
 * share holders name the call differently; both reach the one method.
 */
public interface ShareCallback {

    void onShareClick();

    default void onClickShareButton() {
        onShareClick();
    }
}
