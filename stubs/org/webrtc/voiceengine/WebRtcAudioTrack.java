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

    /** Why playout did not start. */
    public enum AudioTrackStartErrorCode {
        AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH
    }

    /** Playout errors; the engine's versions report the start error with or without a code. */
    public interface ErrorCallback {
        default void onWebRtcAudioTrackInitError(String errorMessage) {
        }

        default void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage) {
        }

        default void onWebRtcAudioTrackStartError(String errorMessage) {
        }

        default void onWebRtcAudioTrackError(String errorMessage) {
        }
    }

    static ErrorCallback errorCallback;

    public static void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }
}
