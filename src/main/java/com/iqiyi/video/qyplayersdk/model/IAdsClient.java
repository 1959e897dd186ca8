package com.iqiyi.video.qyplayersdk.model;

/**
 * The ads of a play, as the player hands them with an ad UI event.
 */
public interface IAdsClient {
    /** The id of the ad the event is about. */
    int getAdId();
}
