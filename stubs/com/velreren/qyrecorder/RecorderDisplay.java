/*
 * STAND-IN for the maker's RTMP stream pusher SDK (qyrecorder, native, served by no registry): the
 * picture and sound that one push sends. It keeps the parameters and the background picture; a
 * push starts on an rtmp:// address and fails on any other. Nothing is encoded or sent.
 */
package com.velreren.qyrecorder;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class RecorderDisplay {
    private int videoBitrate;
    private int fps;
    private int width;
    private int height;
    private int audioChannels;
    private int audioBitrate;
    private Bitmap background;
    private Rect backgroundRect;
    private boolean paused;
    private boolean released;

    RecorderDisplay() {
    }

    public void setVideoParams(int bitrateKbps, int fps, int width, int height) {
        this.videoBitrate = bitrateKbps;
        this.fps = fps;
        this.width = width;
        this.height = height;
    }

    public void setAudioParams(int channels, int bitrateKbps) {
        this.audioChannels = channels;
        this.audioBitrate = bitrateKbps;
    }

    /** The picture sent while the sound is pushed, drawn into rect of the frame. */
    public void setBackgroundImage(Bitmap bitmap, Rect rect) {
        this.background = bitmap;
        this.backgroundRect = rect;
    }

    public void startPush(String url, int mode, boolean dualStream, int resolution) {
        if (released) {
            return;
        }
        boolean valid = url != null && url.startsWith("rtmp://") && url.length() > "rtmp://".length();
        StreamFactory.getInstance().onPush(valid, valid ? 0 : StreamListener.ERROR_INVALID_URL);
    }

    /** 0 when a push was stopped, -1 when none ran. */
    public int stopPush() {
        if (!StreamFactory.getInstance().isPushing()) {
            return -1;
        }
        StreamFactory.getInstance().onStop();
        return 0;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void release() {
        stopPush();
        released = true;
    }
}
