package com.velreren.game.live.base;

/** A screen that can show a short message to the user. */
public interface ToastCapable {
    void showToast(String s);
}
