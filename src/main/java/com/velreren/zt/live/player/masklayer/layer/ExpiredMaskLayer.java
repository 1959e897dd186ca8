/*
 * Mask layer for TYPE_EXPIRED. It shows a fixed ended-live text, with no spinner and no action
 * button, whatever the info holds.
 */
package com.velreren.zt.live.player.masklayer.layer;

import android.app.Activity;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.masklayer.MaskLayer;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;

/** The live has ended. */
public class ExpiredMaskLayer extends MaskLayer {
    public ExpiredMaskLayer(Activity activity) {
        super(activity, MaskInfo.TYPE_EXPIRED);
    }

    @Override
    protected void onShow(MaskInfo info) {
        setContent(activity.getString(R.string.player_live_ended), false, 0);
    }
}
