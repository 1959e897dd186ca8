package com.velreren.stream;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.projection.MediaProjection;

/**
 * Stand-in for the push SDK's ScreenDisplay (com.velreren.stream, the vendor's screen capture and
 * RTMP encoder over a MediaProjection; served by no registry). The encoder is absent: it marks
 * the publisher started and stopped and lets the projection go on destroy; no frame is sent.
 */
public class ScreenDisplay {
    private final MediaProjection projection;

    ScreenDisplay(MediaProjection projection) {
        this.projection = projection;
    }

    public void setMute(boolean mute) {
    }

    /** Would cover rect of the pushed picture with bitmap; null clears it. */
    public void setPrivateModeImage(Bitmap bitmap, Rect rect) {
    }

    public void setVideoConfig(int bitrate, int frameRate, int width, int height) {
    }

    public void setAudioConfig(int trackCount, int bitrate) {
    }

    public void startStream(String url, int position, boolean audioOnly, int maxReconnectCount) {
        PublishManager.getInstance().started = true;
    }

    public void stopStream() {
        PublishManager.getInstance().started = false;
    }

    public void onDestroy() {
        stopStream();
        if (projection != null) {
            projection.stop();
        }
    }
}
