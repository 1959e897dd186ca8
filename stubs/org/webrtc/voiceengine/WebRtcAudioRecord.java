package org.webrtc.voiceengine;

/**
 * Stand-in for the WebRTC SDK's WebRtcAudioRecord settings (org.webrtc.voiceengine, not served):
 * the capture settings and the raw-data callback; the native audio engine that records is absent.
 */
public class WebRtcAudioRecord {
    /** Gets each recorded PCM buffer when set. */
    public interface WebRtcAudioRecordDataCallback {
        void onWebRtcAudioRecordDataReady(byte[] data, int length, int sampleRate, int channels, int bitsPerSample);
    }

    static int volumeScale = 100;
    static boolean communicationMode = true;
    static WebRtcAudioRecordDataCallback dataCallback;
    static String dumpDir;

    public static void setAudioRecordVolumeScale(int scale) {
        volumeScale = scale;
    }

    public static void setCommunicationMode(boolean enable) {
        communicationMode = enable;
    }

    public static void setRecordDataCallback(WebRtcAudioRecordDataCallback callback) {
        dataCallback = callback;
    }

    public static void enableRecordDump(boolean enable, String dir) {
        dumpDir = enable ? dir : null;
    }
}
