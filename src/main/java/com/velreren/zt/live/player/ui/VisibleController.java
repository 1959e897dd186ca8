package com.velreren.zt.live.player.ui;

import com.velreren.zt.live.player.TrackCallback;

/** A controller that the video view hides in picture-in-picture and that reports the viewer's actions. */
public interface VisibleController {
    void setVisible(boolean visible);

    void setTrackCallback(TrackCallback trackCallback);
}
