/*
 * Mask layer for TYPE_PREVIEW that shows a fixed not-begun text, with no spinner and no action
 * button, whatever the info holds.
 */
package com.velreren.zt.live.player.masklayer.layer;

import android.app.Activity;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.masklayer.MaskLayer;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;

/** The live has not begun yet. */
public class PreviewMaskLayer extends MaskLayer {
    public PreviewMaskLayer(Activity activity) {
        super(activity, MaskInfo.TYPE_PREVIEW);
    }

    @Override
    protected void onShow(MaskInfo info) {
        setContent(activity.getString(R.string.player_not_begin), false, 0);
    }
}
