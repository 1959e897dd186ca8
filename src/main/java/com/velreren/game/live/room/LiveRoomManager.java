package com.velreren.game.live.room;

import com.velreren.data.result.NextLiveInfo;

/** The anchor's room as the app knows it in this run: the next live that was announced. */
public class LiveRoomManager {
    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    private volatile NextLiveInfo nextLiveInfo;

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    public void setNextLiveInfo(NextLiveInfo info) {
        this.nextLiveInfo = info;
    }
}
