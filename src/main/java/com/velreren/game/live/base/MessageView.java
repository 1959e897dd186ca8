package com.velreren.game.live.base;

/**
 * A view that can show a short message to the user.
 */
public interface MessageView {
    void showMessage(String message);
}
