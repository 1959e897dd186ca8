package org.webrtc.voiceengine;

/** Stand-in for the WebRTC SDK's WebRtcAudioManager switches (org.webrtc.voiceengine, not served). */
public class WebRtcAudioManager {
    static boolean stereoOutput;
    static boolean stereoInput;

    public static synchronized void setStereoOutput(boolean enable) {
        stereoOutput = enable;
    }

    public static synchronized void setStereoInput(boolean enable) {
        stereoInput = enable;
    }

    static boolean blacklistOpenSLES;

    public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        // Only stores it; the SDK also marks it overridden.
        blacklistOpenSLES = enable;
    }
}
