/*
 * Assigns NextworkCheckActivity's result text view from the inflated layout and clears it on
 * unbind. The constructor fails if no view has that id, and a second unbind throws because the
 * first one nulls target.
 */
package com.velreren.game.live.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class NetworkCheckActivity_ViewBinding implements Unbinder {
    private NetworkCheckActivity target;

    public NetworkCheckActivity_ViewBinding(NetworkCheckActivity target, View source) {
        this.target = target;
        target.mTvNetworkResult = Utils.findRequiredViewAsType(source, R.id.textview_network_result, "field 'mTvNetworkResult'", TextView.class);
    }

    @Override
    public void unbind() {
        NetworkCheckActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvNetworkResult = null;
        }
    }
}
