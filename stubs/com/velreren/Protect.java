package com.velreren;

import android.content.Context;

/**
 * Stand-in for the app maker's native security library (request signing, environment check,
 * device-fingerprint support), which no registry serves and which this build does not ship. Its
 * methods are native with no library behind them, so each call throws UnsatisfiedLinkError, the
 * case that every caller already handles (no signature, no environment details, unknown version).
 */
public final class Protect {
    private Protect() {
    }

    public static native String getContent(Context context, int type, String key, String version);

    public static native String getClearDetect(Context context, boolean aes);

    public static native int getFPNativeVersion();

    public static native String getDFInterface6(String nativeConfig);
}
