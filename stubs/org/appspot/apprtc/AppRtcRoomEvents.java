package org.appspot.apprtc;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.util.Map;

/** Stand-in for the AppRTC client's signalling events (not served). */
public interface AppRtcRoomEvents {
    void onConnectedToRoom(SignalingParameters params);

    void onRemoteDescription(SessionDescription sdp, Map<String, Object> extras);

    void onRemoteIceCandidate(IceCandidate candidate);

    /** A signalling message for the partner, to be carried by the app's own channel. */
    void onLocalMessageReady(String partnerId, String message);

    void onChannelError(String description);

    void onSipHangUp();
}
