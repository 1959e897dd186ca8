package org.webrtc;

/** Stand-in for the WebRTC SDK's PeerConnection (org.webrtc, not served): its ICE server entry. */
public class PeerConnection {
    /** A STUN or TURN server, with the TURN credentials. */
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }
}
