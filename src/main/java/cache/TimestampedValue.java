/*
 * Read-only pair of a string value and the long timestamp attached to it.
 */
package cache;

public class TimestampedValue {

    private long timestamp;

    private String value;

    public long getTimestamp() {
        return timestamp;
    }


    public String getValue() {
        return value;
    }

}
