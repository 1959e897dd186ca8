package com.intel.webrtc.base;

import android.content.Context;

import org.webrtc.EglBase;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): the context and GL contexts that the SDK works in. */
public final class ClientContext {
    private static Context applicationContext;
    private static EglBase.Context localEglContext;
    private static EglBase.Context remoteEglContext;

    private ClientContext() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static void initializeEglContexts(EglBase.Context local, EglBase.Context remote) {
        localEglContext = local;
        remoteEglContext = remote;
    }
}
