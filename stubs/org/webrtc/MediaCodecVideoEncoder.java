package org.webrtc;

/**
 * Stand-in for the WebRTC SDK's MediaCodecVideoEncoder switches (org.webrtc, not served): the
 * settings (1 on, 0 off) are kept for the encoder, which the stand-in engine does not run.
 */
public class MediaCodecVideoEncoder {
    static int hwH264 = 1;
    static int hwVp8 = 1;
    static boolean autoResize = true;
    static boolean manualQp;

    public static void setEnableHwH264(int enable) {
        hwH264 = enable;
    }

    public static void setEnableHwVP8(int enable) {
        hwVp8 = enable;
    }

    public static void setCustomAutoResizeEnable(boolean enable) {
        autoResize = enable;
    }

    public static void setUseManuallyComputeQP(boolean enable) {
        manualQp = enable;
    }

    static int hwH264KeyFrameInterval = -1;

    /** Seconds between H.264 key frames; -1 restores the encoder's default. */
    public static void setHwH264KeyFrameInterval(int seconds) {
        hwH264KeyFrameInterval = seconds;
    }
}
