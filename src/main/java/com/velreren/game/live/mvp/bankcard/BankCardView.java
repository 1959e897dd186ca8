/*
 * Receives the outcome of binding a card from the presenter.
 */
package com.velreren.game.live.mvp.bankcard;

public interface BankCardView {
    void onCardBound(String cardNumber, String bankAddress);

    void showError(String errorMessage);
}
