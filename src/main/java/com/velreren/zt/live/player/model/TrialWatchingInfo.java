package com.velreren.zt.live.player.model;

/**
 * A trial watch: its type, start and end (seconds), and the server's JSON about it.
 */
public class TrialWatchingInfo {
    private final int type;
    private final int startTime;
    private final int endTime;
    private final String json;

    public TrialWatchingInfo(int type, int startTime, int endTime, String json) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.json = json;
    }

    public int getType() {
        return type;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getJson() {
        return json;
    }
}
