package com.intel.webrtc.base;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): a stream that another user publishes in the room. */
public class RemoteStream extends Stream {
    protected String remoteUserId = "";

    public String getRemoteUserId() {
        return remoteUserId;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }
}
