package com.velreren.stream;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.projection.MediaProjection;

/**
 * Stand-in for the push SDK's ScreenDisplay (com.velreren.stream, the vendor's screen capture and
 * RTMP encoder over a MediaProjection; served by no registry). It keeps the settings callers give
 * it and marks the publisher started and stopped; no screen frame is captured or sent.
 */
public class ScreenDisplay {
    private final MediaProjection projection;
    private boolean mute;
    private Bitmap privateImage;
    private Rect privateRect;
    private String streamUrl;

    ScreenDisplay(MediaProjection projection) {
        this.projection = projection;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** Covers rect of the pushed picture with bitmap; null clears it. */
    public void setPrivateModeImage(Bitmap bitmap, Rect rect) {
        privateImage = bitmap;
        privateRect = rect;
    }

    public void setVideoConfig(int bitrate, int frameRate, int width, int height) {
    }

    public void setAudioConfig(int trackCount, int bitrate) {
    }

    public void startStream(String url, int position, boolean audioOnly, int maxReconnectCount) {
        streamUrl = url;
        PublishManager.getInstance().started = true;
    }

    public void stopStream() {
        streamUrl = null;
        PublishManager.getInstance().started = false;
    }

    public void onDestroy() {
        stopStream();
        if (projection != null) {
            projection.stop();
        }
    }
}
