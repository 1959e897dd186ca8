package com.velreren.game.live.manager;

import android.text.TextUtils;

import com.velreren.live.push.ui.QYLiveTool;
import com.velreren.live.push.ui.camera.CameraRecordManager;
import com.velreren.live.push.ui.interaction.IUserInteraction;
import com.velreren.live.push.ui.screen.ScreenRecordManager;

/**
 * The live room on air and who the anchor is.
 */
public class LiveRoomManager {
    private static final LiveRoomManager INSTANCE = new LiveRoomManager();

    public static LiveRoomManager getInstance() {
        return INSTANCE;
    }

    /** The studio that the camera live created, else the screen live's; 0 when none is on air. */
    public Room getRoom() {
        long id = CameraRecordManager.INSTANCE.getLiveStudioId();
        return new Room(id != 0 ? id : ScreenRecordManager.INSTANCE.getLiveStudioId());
    }

    /** Whether userId is the signed-in anchor. */
    public static boolean isCurrentUser(String userId) {
        IUserInteraction user = QYLiveTool.INSTANCE.getUserInteraction();
        return user != null && TextUtils.equals(userId, user.getUserId());
    }

    public static class Room {
        private final long roomId;

        Room(long roomId) {
            this.roomId = roomId;
        }

        public long getRoomId() {
            return roomId;
        }
    }
}
