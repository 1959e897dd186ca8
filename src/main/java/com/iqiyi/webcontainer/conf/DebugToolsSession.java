package com.iqiyi.webcontainer.conf;

/** Whether a page turned the debug tools on in this run of the app. */
public final class DebugToolsSession {
    private static volatile boolean enabled;

    private DebugToolsSession() {
    }

    public static void markEnabled() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
