package com.velreren.zt.live.player.bottomtip.controller;

import android.app.Activity;
import android.widget.FrameLayout;

import com.velreren.zt.live.player.ui.AbsControllerView;

/** The tips that the player's config brings, at the right. */
public class CustomTipController extends TipController {
    public CustomTipController(Activity activity, AbsControllerView controllerView, FrameLayout container) {
        super(activity, controllerView, container);
    }
}
