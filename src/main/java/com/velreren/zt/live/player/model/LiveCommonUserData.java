package com.velreren.zt.live.player.model;

/**
 * Data that the live stream carries for the app: its type, message, time stamp and data.
 */
public class LiveCommonUserData {
    private int type;
    private String message;
    private long timestamp;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
