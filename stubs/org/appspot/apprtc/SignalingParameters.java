package org.appspot.apprtc;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppRTC demo's SignalingParameters (not served): what is known of the session
 * once connected to the partner.
 */
public class SignalingParameters {
    public final boolean initiator;
    public final String clientId;
    public final SessionDescription offerSdp;
    public final List<IceCandidate> iceCandidates;

    public SignalingParameters(boolean initiator, String clientId, SessionDescription offerSdp, List<IceCandidate> iceCandidates) {
        this.initiator = initiator;
        this.clientId = clientId;
        this.offerSdp = offerSdp;
        this.iceCandidates = iceCandidates != null ? iceCandidates : new ArrayList<IceCandidate>();
    }
}
