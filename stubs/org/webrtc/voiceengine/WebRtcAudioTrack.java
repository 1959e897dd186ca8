package org.webrtc.voiceengine;

/**
 * Stand-in for the WebRTC SDK's WebRtcAudioTrack settings (org.webrtc.voiceengine, not served);
 * the native playout engine is absent.
 */
public class WebRtcAudioTrack {
    static int volumeScale = 100;
    static boolean communicationMode = true;
    static String dumpDir;

    public static void setAudioTrackVolumeScale(int scale) {
        volumeScale = scale;
    }

    public static void setCommunicationMode(boolean enable) {
        communicationMode = enable;
    }

    public static void enableTrackDump(boolean enable, String dir) {
        dumpDir = enable ? dir : null;
    }
}
