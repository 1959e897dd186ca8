package com.velreren.zt.live.player.widgets;

/**
 * Hears a touch begin and end on an InterceptableLinearLayout, whichever child takes it.
 */
public interface TouchInterceptListener {
    void onTouchDown();

    void onTouchUp();
}
