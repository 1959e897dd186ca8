package org.webrtc;

/**
 * Stand-in for the WebRTC SDK's SurfaceTextureHelper (org.webrtc, not served): the GL texture
 * source handed to capturers; the byte-buffer capturers of this app do not use it.
 */
public class SurfaceTextureHelper {
}
