/*
 * Stand-in for the China Telecom one-click login SDK: where the SDK writes its log.
 */
package cn.com.chinatelecom.gateway.lib;

public interface TraceLogger {
    void verboseLog(String tag, String msg);

    void debugLog(String tag, String msg);

    void infoLog(String tag, String msg);

    void warningLog(String tag, String msg);

    void exceptionLog(String tag, String msg);

    void errorLog(String tag, String msg);
}
