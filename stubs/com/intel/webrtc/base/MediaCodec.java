package com.intel.webrtc.base;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): the codecs a stream may use. */
public final class MediaCodec {
    public enum VideoCodec {
        VP8, H264
    }

    private MediaCodec() {
    }
}
