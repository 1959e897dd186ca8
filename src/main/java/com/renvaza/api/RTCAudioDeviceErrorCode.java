/*
 * Builds audio device error descriptions through six factories, each naming a fixed stage (track
 * or record, at init, at start or later) and joining it to the engine's message. The private
 * constructor leaves no other way to make one.
 */
package com.renvaza.api;

/** An audio device error of the engine: which device and stage failed, and the engine's message. */
public class RTCAudioDeviceErrorCode {
    private final String errorDetails;

    private RTCAudioDeviceErrorCode(String stage, String message) {
        // Gives "stage: message", so parseRecordStartErrorCode("busy") yields "audio record start:
        // busy". A null message becomes "null" through string concatenation.
        this.errorDetails = stage + ": " + message;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public static RTCAudioDeviceErrorCode parseTrackInitErrorCode(String message) {
        return new RTCAudioDeviceErrorCode("audio track init", message);
    }

    public static RTCAudioDeviceErrorCode parseTrackStartErrorCode(String message) {
        return new RTCAudioDeviceErrorCode("audio track start", message);
    }

    public static RTCAudioDeviceErrorCode parseTrackErrorCode(String message) {
        return new RTCAudioDeviceErrorCode("audio track", message);
    }

    public static RTCAudioDeviceErrorCode parseRecordInitErrorCode(String message) {
        return new RTCAudioDeviceErrorCode("audio record init", message);
    }

    public static RTCAudioDeviceErrorCode parseRecordStartErrorCode(String message) {
        return new RTCAudioDeviceErrorCode("audio record start", message);
    }

    public static RTCAudioDeviceErrorCode parseRecordErrorCode(String message) {
        return new RTCAudioDeviceErrorCode("audio record", message);
    }
}
