/*
 * A log sink that writes to the Android error log, filtered by an instance level that starts at 3.
 */
package app.log;

import android.util.Log;

public class DefaultLogSink implements LogSink {
    /**
     * logError writes only when this is 4 or more, and logFatal only when it is exactly 5.
     */
    private int level = 3;

    public DefaultLogSink() {
    }

    @Override
    public void logError(String message) {
        if (this.level >= 4) {
            Log.e("qyapm-agent", message);
        }

    }

    @Override
    public void logFatal(String message) {
        if (this.level == 5) {
            Log.e("qyapm-agent", message);
        }

    }
}
