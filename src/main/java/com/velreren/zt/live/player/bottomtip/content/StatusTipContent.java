/*
 * Builds the text view of a floating trial tip from a StatusTipInfo, rounding the trial's seconds
 * up to whole minutes, and on a closeable tip asks the controller view to hide it on a tap.
 */
package com.velreren.zt.live.player.bottomtip.content;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.bottomtip.info.StatusTipInfo;
import com.velreren.zt.live.player.bottomtip.info.TipInfo;
import com.velreren.zt.live.player.ui.AbsControllerView;

/** Tells how long the trial lets the viewer watch; a closeable tip closes on a tap. */
public class StatusTipContent implements BottomTipContent {
    private final Activity activity;
    private final AbsControllerView controller;

    public StatusTipContent(Activity activity, AbsControllerView controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public View createView(ViewGroup parent, final TipInfo tip) {
        TextView view = (TextView) View.inflate(activity, R.layout.player_tip_text, null);
        final StatusTipInfo info = (StatusTipInfo) tip;
        // Adding 59 before the integer division rounds up: 61 seconds gives 2 minutes, 60 gives 1,
        // and 0 gives 0.
        int minutes = (info.getTrialState().getTrialSeconds() + 59) / 60;
        view.setText(activity.getString(R.string.player_tip_trial, minutes));
        if (info.isCloseable()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener keeps info, so the tap hides this same tip.
                    controller.hideTip(info);
                }
            });
        }
        return view;
    }
}
