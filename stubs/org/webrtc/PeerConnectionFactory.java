package org.webrtc;

/** Stand-in for the WebRTC SDK's PeerConnectionFactory (org.webrtc, not served): its field trials. */
public class PeerConnectionFactory {
    private static String fieldTrials = "";

    public static void initializeFieldTrials(String trials) {
        fieldTrials = trials == null ? "" : trials;
    }
}
