/*
 * STAND-IN for the maker's RTMP stream pusher SDK (qyrecorder, a native encoder and pusher that no
 * registry serves): what the pusher reports about its push.
 */
package com.velreren.qyrecorder;

public interface StreamListener {
    /** The push address is no RTMP address the pusher can use. */
    int ERROR_INVALID_URL = -1;

    void onPushStarted();

    void onPushFailed(int error);
}
