package com.iqiyi.video.download.filedownload.log;

import android.util.Log;

/**
 * The download module's log: debug messages are written only while debug is on.
 */
public final class DownloadLog {

    private static volatile boolean sDebug = false;

    private DownloadLog() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void debug(String tag, String message) {
        if (sDebug) {
            Log.d(tag, message);
        }
    }
}
