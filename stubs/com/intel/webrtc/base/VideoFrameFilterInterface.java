package com.intel.webrtc.base;

/**
 * Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): an
 * app-supplied filter that the camera's frames pass through, with its type and a way to drop the
 * frames it holds.
 */
public interface VideoFrameFilterInterface {
    /** The kind of frames the filter takes (the app's own numbering). */
    int filterType();

    /** Drops any frame the filter holds. */
    void filterFrameClear();
}
