/*
 * Holds one immutable message from a live stream: a type code, a message text, a timestamp and a
 * data string, all set once by the constructor and read back through getters.
 */
package com.iqiyi.video.qyplayersdk.core.data.model;

/**
 * Data that a live stream carries for the app.
 */
public class QYLiveCommonUserData {
    private final int type;
    private final String message;
    private final long timestamp;
    private final String data;

    public QYLiveCommonUserData(int type, String message, long timestamp, String data) {
        this.type = type;
        this.message = message;
        this.timestamp = timestamp;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getData() {
        return data;
    }
}
