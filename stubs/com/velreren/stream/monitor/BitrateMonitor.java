package com.velreren.stream.monitor;

/**
 * Stand-in for the push SDK's bitrate monitor (com.velreren.stream, served by no registry): the
 * video bitrate and frame rate that the encoder measured last. No encoder runs in the stand-in, so
 * both stay at 0 until the publisher reports them.
 */
public class BitrateMonitor {
    private static volatile float bitrate;
    private static volatile float frameRate;

    /** The measured video bitrate, in kbit/s. */
    public static float getBitrate() {
        return bitrate;
    }

    /** The measured video frame rate (-1: of the current stream). */
    public static float getFrameRate(int index) {
        return frameRate;
    }
}
