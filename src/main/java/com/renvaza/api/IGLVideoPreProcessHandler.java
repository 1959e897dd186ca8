package com.renvaza.api;

/**
 * The app's GL pre-processing of captured video (e.g. beauty filters), handed in through
 * RTCVideoPreProcessEntity.
 */
public interface IGLVideoPreProcessHandler {
    /** The pre-processing is no longer used (its GL resources can go). */
    void onDetached();
}
