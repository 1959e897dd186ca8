package com.intel.webrtc.base;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): a stream made on this device, to publish. */
public abstract class LocalStream extends Stream {
    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void disableAudio() {
        audioEnabled = false;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    /** Stops the capture and frees the stream. */
    public void close() {
        detach();
    }
}
