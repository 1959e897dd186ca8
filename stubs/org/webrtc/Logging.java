package org.webrtc;

import android.util.Log;

/**
 * Stand-in for the WebRTC SDK's Logging (org.webrtc, not served): writes to logcat. The stand-in
 * engine is plain Java, so there is no native library to load and loadNativeLibrary reports it ready.
 */
public class Logging {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static boolean loadNativeLibrary() {
        return true;
    }

    public static void enableLogRegister() {
    }
}
