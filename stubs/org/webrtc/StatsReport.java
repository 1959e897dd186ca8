package org.webrtc;

/** Stand-in for the WebRTC SDK's StatsReport (org.webrtc, not served): one block of connection statistics. */
public class StatsReport {
    /** One named statistic. */
    public static class Value {
        public final String name;
        public final String value;

        public Value(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public final String id;
    public final String type;
    public final double timestamp;
    public final Value[] values;

    public StatsReport(String id, String type, double timestamp, Value[] values) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.values = values;
    }
}
