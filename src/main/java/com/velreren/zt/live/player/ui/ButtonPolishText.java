package com.velreren.zt.live.player.ui;

import com.velreren.zt.live.player.util.OrientationSensor;

/** Hands the orientation that the sensor reads to the controller, which turns the video to it. */
public class ButtonPolishText implements OrientationSensor.Callback {
    private final ActivityCallbacks controller;

    public ButtonPolishText(ActivityCallbacks controller) {
        this.controller = controller;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        controller.onRequestOrientation(orientation);
    }
}
