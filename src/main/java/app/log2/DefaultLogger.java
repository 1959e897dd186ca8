/*
 * Log delegate that forwards to the static Logger, joining the two tags with an underscore into
 * one tag; it always reports itself enabled, and flush only logs a marker line.
 */
package app.log2;

import log.Logger;

public class DefaultLogger implements LogDelegate {
    @Override
    public void logInfo(String behaviorName, String secondTag, String content) {
        // For example, behaviorName "Login" and secondTag "qr" are logged under the tag
        // "Login_qr".
        Logger.info(behaviorName + "_" + secondTag, content);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void logDebug(String tag, String secondTag, String content) {
        Logger.debug(tag + "_" + secondTag, content);
    }

    @Override
    public void flush() {
        Logger.log("DefaultLogger", "flush");
    }
}
