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

    /** Gets the recorded level (0-100) of each buffer when set. */
    public interface WebRtcAudioRecordLevelCallback {
        void onWebRtcAudioRecordLevelReady(int level);
    }

    /** Why recording did not start. */
    public enum AudioRecordStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH
    }

    /** Recording errors; the engine's versions report the start error with or without a code. */
    public interface ErrorCallback {
        default void onWebRtcAudioRecordInitError(String errorMessage) {
        }

        default void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage) {
        }

        default void onWebRtcAudioRecordStartError(String errorMessage) {
        }

        default void onWebRtcAudioRecordError(String errorMessage) {
        }
    }

    static WebRtcAudioRecordLevelCallback levelCallback;
    static ErrorCallback errorCallback;
    static boolean hwEffect;
    static volatile boolean microphoneMute;

    public static void setRecordLevelCallback(WebRtcAudioRecordLevelCallback callback) {
        levelCallback = callback;
    }

    public static void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public static void enableAudioHwEffect(boolean enable) {
        hwEffect = enable;
    }

    public static void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }
}
