package com.intel.webrtc.conference;

import com.intel.webrtc.base.RemoteStream;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): the stream that the conference server mixes from every publisher. */
public class RemoteMixedStream extends RemoteStream {
}
