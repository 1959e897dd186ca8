/*
 * Keeps the debug switch and the logger that RouterLog writes through, shared by all threads.
 */
package org.velreren.video.router.utils;

import android.util.Log;

/** The router's log switch and the logger its messages go to. */
public class LogConfig {

    public interface Logger {
        void log(String tag, String msg);
    }

    /**
     * Volatile, so a change made on any thread is seen by the next log call. It is off by default.
     */
    private static volatile boolean sDebug;
    /**
     * By default, messages go to Logcat at debug level.
     */
    private static volatile Logger sLogger = new Logger() {
        @Override
        public void log(String tag, String msg) {
            Log.d(tag, msg);
        }
    };

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static Logger getLogger() {
        return sLogger;
    }
}
