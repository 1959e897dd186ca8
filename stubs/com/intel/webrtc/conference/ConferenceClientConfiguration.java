package com.intel.webrtc.conference;

import com.intel.webrtc.base.WoogeenIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.PeerConnection;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): the settings of a conference client (its ICE servers). */
public class ConferenceClientConfiguration {
    private final List<PeerConnection.IceServer> iceServers = new ArrayList<>();

    public void setIceServers(List<PeerConnection.IceServer> servers) throws WoogeenIllegalArgumentException {
        if (servers == null) {
            throw new WoogeenIllegalArgumentException("no ICE servers");
        }
        iceServers.clear();
        iceServers.addAll(servers);
    }

    public List<PeerConnection.IceServer> getIceServers() {
        return iceServers;
    }
}
