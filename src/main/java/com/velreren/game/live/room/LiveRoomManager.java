package com.velreren.game.live.room;

import com.velreren.data.result.NextLiveInfo;
import com.velreren.live.push.ui.camera.CameraRecordManager;

/**
 * The anchor's room as the app knows it in this run: the next live that was announced, and
 * whether a live room's chat is open.
 */
public class LiveRoomManager {
    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    private volatile NextLiveInfo nextLiveInfo;

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    public void setNextLiveInfo(NextLiveInfo info) {
        this.nextLiveInfo = info;
    }

    /** Whether the anchor broadcasts in a live room now: the camera live's chat is open. */
    public boolean isLiveRoom() {
        return CameraRecordManager.INSTANCE.getChatId() > 0;
    }
}
