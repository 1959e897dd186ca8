package fplogging;

import android.util.Log;

import com.velreren.security.fingerprint.wrapper.log.IFingerPrintDebugLog;

/**
 * The fingerprint SDK's log when the host plugs in none: android's log, only while debug is on.
 */
public class DefaultDebugLog implements IFingerPrintDebugLog {
    private volatile boolean debug;

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    @Override
    public void log(String tag, Object... objsParam) {
        if (!debug) {
            return;
        }
        StringBuilder message = new StringBuilder();
        for (Object o : objsParam) {
            message.append(o);
        }
        Log.d(tag == null || tag.isEmpty() ? "fingerprint" : tag, message.toString());
    }
}
