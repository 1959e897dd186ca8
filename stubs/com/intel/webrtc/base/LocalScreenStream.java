package com.intel.webrtc.base;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): the screen's stream, from a screen capture permission. */
public class LocalScreenStream extends LocalStream {
    public LocalScreenStream(LocalScreenStreamParameters parameters) throws WoogeenIllegalArgumentException {
        if (parameters == null) {
            throw new WoogeenIllegalArgumentException("no screen parameters");
        }
        this.audioEnabled = parameters.hasAudio();
    }
}
