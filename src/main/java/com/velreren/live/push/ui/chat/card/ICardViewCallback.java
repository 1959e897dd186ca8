/*
 * Callback a gift card invokes after its auto-hide timer hides it.
 */
package com.velreren.live.push.ui.chat.card;

public interface ICardViewCallback {

    void hideCardView();
}
