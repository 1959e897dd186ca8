package com.velreren.live.push.status;

/**
 * The rates a push is expected to reach: the bit rate and the frame rate, and whether falling
 * below them counts as a poor network.
 */
public class RecordStatusThresholds {
    private final long bitRate;
    private final long frameRate;
    private final boolean checkEnabled;

    public RecordStatusThresholds(long bitRate, long frameRate, boolean checkEnabled) {
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.checkEnabled = checkEnabled;
    }

    public long getBitRate() {
        return bitRate;
    }

    public long getFrameRate() {
        return frameRate;
    }

    public boolean isCheckEnabled() {
        return checkEnabled;
    }
}
