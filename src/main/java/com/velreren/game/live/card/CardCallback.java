package com.velreren.game.live.card;

/**
 * What a card (a small prompt over the screen) shows and what its buttons do.
 */
public interface CardCallback {
    /** Whether back or a touch outside closes the card. */
    boolean isCancelable();

    String getTip();

    void onConfirm();

    void onCancel();

    /** The card has closed, whichever way. */
    void onDismiss();
}
