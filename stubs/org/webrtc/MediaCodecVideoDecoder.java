package org.webrtc;

/** Stand-in for the WebRTC SDK's MediaCodecVideoDecoder switches (org.webrtc, not served): 1 on, 0 off. */
public class MediaCodecVideoDecoder {
    static int hwH264 = 1;
    static int hwVp8 = 1;

    public static void setEnableHwH264(int enable) {
        hwH264 = enable;
    }

    public static void setEnableHwVP8(int enable) {
        hwVp8 = enable;
    }
}
