package com.intel.webrtc.base;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): an argument the SDK refuses. */
public class WoogeenIllegalArgumentException extends WoogeenException {
    public WoogeenIllegalArgumentException(String message) {
        super(message);
    }
}
