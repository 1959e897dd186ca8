package com.velreren.zt.live.player.ui;

/** What the controller's parts (masks, tips, buttons, orientation sensor) ask of the controller. */
public interface ActivityCallbacks {
    /** 1 locks the controls and hides them, 0 unlocks them. */
    void onControlStateChanged(int state);

    void setControlVisible(boolean visible);

    void setTipsVisible(boolean visible);

    void setOrientationEnabled(boolean enabled);

    /** The device turned: 8 landscape, 1 portrait; true when handled. */
    boolean onRequestOrientation(int orientation);

    int getOrientation();

    boolean checkPlayPermission();

    void notifyProgress(int progress);
}
