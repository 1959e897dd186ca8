/*
 * Assigns the card's avatar and name fields from required views found by id in the source view;
 * unbind later clears both fields and the stored target.
 */
package com.velreren.game.live.rainbow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class RainbowBuySuccessCard_ViewBinding implements Unbinder {

    private RainbowBuySuccessCard target;

    public RainbowBuySuccessCard_ViewBinding(RainbowBuySuccessCard target, View source) {
        this.target = target;

        // The lookup fails with an error naming the field if the id is absent or the view has
        // another type.
        target.mAvatarView = Utils.findRequiredViewAsType(source,
                R.id.iv_avatar,
                "field 'mAvatarView'", ImageView.class);
        target.mUserNameText = Utils.findRequiredViewAsType(source,
                R.id.name,
                "field 'mUserNameText'", TextView.class);
    }

    @Override
    public void unbind() {
        RainbowBuySuccessCard target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarView = null;
        target.mUserNameText = null;
    }
}
