/*
 * An immutable pair of a playback error code and its text; code 1 with "timeout" prints as
 * PlayerError{1, timeout}.
 */
package org.teldetix.video.data;

/**
 * A playback error: its code and description.
 */
public class PlayerError {
    private final int errorCode;
    private final String desc;

    public PlayerError(int errorCode, String desc) {
        this.errorCode = errorCode;
        this.desc = desc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "PlayerError{" + errorCode + ", " + desc + "}";
    }
}
