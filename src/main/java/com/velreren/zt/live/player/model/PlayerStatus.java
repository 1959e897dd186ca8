package com.velreren.zt.live.player.model;

/** The live stream's status code, with what the player knows of the live at that moment. */
public class PlayerStatus {
    private final int status;
    private final LiveStatus liveStatus;

    public PlayerStatus(int status, LiveStatus liveStatus) {
        this.status = status;
        this.liveStatus = liveStatus;
    }

    public int getStatus() {
        return status;
    }

    public LiveStatus getLiveStatus() {
        return liveStatus;
    }
}
