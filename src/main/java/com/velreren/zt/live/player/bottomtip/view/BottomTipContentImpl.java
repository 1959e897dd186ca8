/*
 * Builds the text view of a BottomTipConfig tip, filled with the bit rate's label: the switching
 * text while the tip dismisses by itself, and the switched text otherwise.
 */
package com.velreren.zt.live.player.bottomtip.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.bottomtip.content.BottomTipContent;
import com.velreren.zt.live.player.bottomtip.info.TipInfo;
import com.velreren.zt.live.player.bottomtip.model.BottomTipConfig;

/** Tells which bit rate the player switches to, or has switched to. */
public class BottomTipContentImpl implements BottomTipContent {
    private final Activity activity;

    public BottomTipContentImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(ViewGroup parent, TipInfo tip) {
        TextView view = (TextView) View.inflate(activity, R.layout.player_tip_text, null);
        // A tip of any other type makes this cast throw a ClassCastException.
        BottomTipConfig config = (BottomTipConfig) tip;
        // A null bit rate gives an empty label, so the string still formats.
        String label = config.getBitRate() == null ? "" : config.getBitRate().getLabel();
        view.setText(activity.getString(config.isAutoDismiss() ? R.string.player_tip_rate_switching
                : R.string.player_tip_rate_switched, label));
        return view;
    }
}
