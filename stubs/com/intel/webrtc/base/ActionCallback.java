package com.intel.webrtc.base;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): the answer to an asynchronous call. */
public interface ActionCallback<T> {
    void onSuccess(T result);

    void onFailure(WoogeenException e);
}
