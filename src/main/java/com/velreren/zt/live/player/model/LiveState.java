package com.velreren.zt.live.player.model;

/**
 * The live's state as its last status message gave it (0 unknown, 1 not begun, 2 playing,
 * 3 replay, 4 ended).
 */
public class LiveState {
    private int liveState;

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }
}
