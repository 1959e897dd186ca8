package com.velreren.game.live.rainbow;

import android.view.View;

/**
 * Holds the purchase card of the rainbow screen's overlay; release hides it when the screen goes.
 */
public class ButtonPolishText {
    private RainbowBuySuccessCard card;

    public ButtonPolishText(RainbowBuySuccessCard card) {
        this.card = card;
    }

    public void release() {
        if (card != null) {
            card.setVisibility(View.GONE);
            card = null;
        }
    }
}
