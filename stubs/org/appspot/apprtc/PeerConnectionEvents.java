/*
 * Callbacks reporting a peer connection's SDP, ICE, stream, statistics and error events.
 */
package org.appspot.apprtc;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/** Stand-in for the AppRTC demo's PeerConnectionEvents (not served). */
public interface PeerConnectionEvents {
    void onLocalDescription(SessionDescription sdp);

    void onIceCandidate(IceCandidate candidate);

    void onIceCandidatesRemoved(IceCandidate[] candidates);

    void onIceConnected();

    void onIceDisconnected();

    void onIceGatheringComplete();

    void onPeerConnectionClosed();

    void onPeerConnectionStatsReady(StatsReport[] reports);

    void onPeerConnectionError(String description, boolean isFatal);

    void onStreamAdded(MediaStream stream);

    void onStreamRemoved(MediaStream stream);
}
