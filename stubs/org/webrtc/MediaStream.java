package org.webrtc;

/** Stand-in for the WebRTC SDK's MediaStream (org.webrtc, not served): a remote stream by its label. */
public class MediaStream {
    private final String label;

    public MediaStream(String label) {
        this.label = label;
    }

    public String getId() {
        return label;
    }
}
