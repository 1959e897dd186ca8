package com.intel.webrtc.base;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): a local stream that can't be made. */
public class WoogeenStreamException extends WoogeenException {
    public WoogeenStreamException(String message) {
        super(message);
    }
}
