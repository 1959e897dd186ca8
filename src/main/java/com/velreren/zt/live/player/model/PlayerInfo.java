package com.velreren.zt.live.player.model;

import org.json.JSONObject;

/** An event that the player core reports, with its data. */
public class PlayerInfo {
    private final String event;
    private final JSONObject data;

    public PlayerInfo(String event, JSONObject data) {
        this.event = event;
        this.data = data;
    }

    public String getEvent() {
        return event;
    }

    public JSONObject getData() {
        return data;
    }
}
