/*
 * Plain holder for one log record: a timestamp, a message, a numeric code and detail text, all
 * public and mutable.
 */
package livechat;

public class LogEntry {
    public long timestamp;
    public String message;
    public int code;
    public String detail;
    public LogEntry(long timestamp2, String message2, int code2, String detail2) {
        timestamp = timestamp2;
        message = message2;
        code = code2;
        detail = detail2;
    }
}
