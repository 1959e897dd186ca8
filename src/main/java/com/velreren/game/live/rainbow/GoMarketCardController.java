package com.velreren.game.live.rainbow;

import android.view.View;

/**
 * Holds the go-to-market card of the rainbow screen's overlay; release hides it when the screen
 * goes.
 */
public class GoMarketCardController {
    private RainbowGoMarketCard card;

    public GoMarketCardController(RainbowGoMarketCard card) {
        this.card = card;
    }

    public void release() {
        if (card != null) {
            card.setVisibility(View.GONE);
            card = null;
        }
    }
}
