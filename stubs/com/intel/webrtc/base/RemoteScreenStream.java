package com.intel.webrtc.base;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): a remote user's shared screen. */
public class RemoteScreenStream extends RemoteStream {
}
