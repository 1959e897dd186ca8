package com.renvaza.api;

/** Told when a tap-to-focus on the local view begins and how it ended. */
public interface CameraFocusListener {
    void onFocusBegin();

    void onFocusEnd(boolean success);
}
