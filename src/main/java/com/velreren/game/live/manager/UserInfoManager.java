package com.velreren.game.live.manager;

import com.velreren.game.live.room.LiveRoomManager;

/**
 * The anchor as the live screens read it: whether the anchor broadcasts on the game platform,
 * whose live room has its own chat (the game chat list), rather than on the room chat that the ZT
 * chat list shows.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public boolean isGamePlatform() {
        return LiveRoomManager.getInstance().isLiveRoom();
    }
}
