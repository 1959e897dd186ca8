package com.intel.webrtc.base;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): the error that the SDK reports. */
public class WoogeenException extends Exception {
    public WoogeenException(String message) {
        super(message);
    }
}
