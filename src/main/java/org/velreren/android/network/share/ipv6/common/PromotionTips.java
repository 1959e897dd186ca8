package org.velreren.android.network.share.ipv6.common;

import android.util.Log;

/** The log of the network-sharing code; messages are written while isDebug is on. */
public final class PromotionTips {

    public static volatile boolean isDebug = false;

    private PromotionTips() {
    }

    public static void log(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
