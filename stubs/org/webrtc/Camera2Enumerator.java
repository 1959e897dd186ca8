package org.webrtc;

import android.content.Context;

/** Stand-in for the WebRTC SDK's Camera2Enumerator (org.webrtc, not served): only its support check. */
public class Camera2Enumerator {
    /** The stand-in capture engine drives the Camera1 API only. */
    public static boolean isSupported(Context context) {
        return false;
    }
}
