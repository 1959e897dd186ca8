/*
 * Sink for tagged info and debug messages that can be switched off and flushed.
 */
package app.log2;

public interface LogDelegate {
    void logInfo(String behaviorName, String secondTag, String content);

    boolean isEnabled();

    void logDebug(String tag, String secondTag, String content);
    
    void flush();
}
