/*
 * Mask layer for TYPE_LOADING that shows only the spinner; the null text and the resource 0 hide
 * the message and the button.
 */
package com.velreren.zt.live.player.masklayer.layer;

import android.app.Activity;

import com.velreren.zt.live.player.masklayer.MaskLayer;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;

/** A spinner while the stream loads. */
public class LoadingMaskLayer extends MaskLayer {
    public LoadingMaskLayer(Activity activity) {
        super(activity, MaskInfo.TYPE_LOADING);
    }

    @Override
    protected void onShow(MaskInfo info) {
        setContent(null, true, 0);
    }
}
