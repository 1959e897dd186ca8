package com.velreren.zt.live.player.bottomtip.controller;

import android.app.Activity;
import android.widget.FrameLayout;

import com.velreren.zt.live.player.ui.AbsControllerView;

/** The floating tips, at the left above the bottom bar: the trial's state. */
public class FloatTipController extends TipController {
    public FloatTipController(Activity activity, AbsControllerView controllerView, FrameLayout container) {
        super(activity, controllerView, container);
    }
}
