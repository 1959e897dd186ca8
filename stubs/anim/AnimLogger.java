package anim;

import android.util.Log;

/**
 * Stand-in for the log hook of the alpha-video animation player (com.iqiyi.animplayer), which no
 * registry serves: the host turns it on and may hand in its own logger; otherwise lines go to
 * android.util.Log.
 */
public final class AnimLogger {

    public interface Logger {
        void debug(String tag, String msg);

        void info(String tag, String msg);

        void error(String tag, String msg);

        void error(String tag, String msg, Throwable throwable);
    }

    public static volatile boolean enabled = false;
    public static volatile Logger logger;

    private AnimLogger() {
    }

    public static void d(String tag, String msg) {
        if (!enabled) {
            return;
        }
        if (logger != null) {
            logger.debug(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (!enabled) {
            return;
        }
        if (logger != null) {
            logger.info(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (logger != null) {
            if (throwable == null) {
                logger.error(tag, msg);
            } else {
                logger.error(tag, msg, throwable);
            }
        } else {
            Log.e(tag, msg, throwable);
        }
    }
}
