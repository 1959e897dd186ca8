package com.velreren.stream.monitor;

/**
 * Stand-in for the push SDK's adaptation callback (com.velreren.stream, served by no registry):
 * asked by the native RTMP client for a new video bitrate when the uplink changes.
 */
public interface AdaptationCallback {
    /** Returns the bitrate the encoder switches to, or -1 to keep the current one. */
    int onVideoAdaptation(float currentBps, float previousImageBps);
}
