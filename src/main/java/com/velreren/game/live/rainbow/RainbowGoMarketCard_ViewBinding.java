/*
 * Assigns the card's name field from a required view found by id, and clears that field and the
 * stored target on unbind.
 */
package com.velreren.game.live.rainbow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class RainbowGoMarketCard_ViewBinding implements Unbinder {

    private RainbowGoMarketCard target;

    public RainbowGoMarketCard_ViewBinding(RainbowGoMarketCard target, View source) {
        this.target = target;

        // The lookup fails with an error naming the field if the id is absent or the view is not a
        // TextView.
        target.mUserNameText = Utils.findRequiredViewAsType(source,
                R.id.go_market_name,
                "field 'mUserNameText'", TextView.class);
    }

    @Override
    public void unbind() {
        RainbowGoMarketCard target = this.target;
        // A second unbind finds a null target and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserNameText = null;
    }
}
