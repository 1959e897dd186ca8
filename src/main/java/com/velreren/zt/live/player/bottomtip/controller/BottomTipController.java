package com.velreren.zt.live.player.bottomtip.controller;

import android.app.Activity;
import android.widget.FrameLayout;

import com.velreren.zt.live.player.bottomtip.info.TipInfo;
import com.velreren.zt.live.player.bottomtip.info.TipInfoBase;
import com.velreren.zt.live.player.ui.AbsControllerView;

/**
 * The tips at the bottom of the video: seeks, bit rate and audio track switches. A switch to the
 * Dolby track is told only when the stream has Dolby audio.
 */
public class BottomTipController extends TipController {
    public BottomTipController(Activity activity, AbsControllerView controllerView, FrameLayout container) {
        super(activity, controllerView, container);
    }

    @Override
    protected boolean accept(TipInfo tip) {
        if (tip instanceof TipInfoBase && tipsCallback != null) {
            TipInfoBase info = (TipInfoBase) tip;
            if (info.getOldTrackId() != info.getNewTrackId() && info.getNewTrackId() == 1) {
                return tipsCallback.hasDolbyAudio();
            }
        }
        return true;
    }
}
