package com.velreren.game.live.chat;

import java.io.Serializable;

/**
 * A chat user as the chat list and the user dialog show them: id, nickname, avatar and whether the
 * user is an admin of the room. Serializable so that it travels in a fragment's arguments.
 */
public class UserInfo implements Serializable {

    private long userId;
    private String nickName;
    private String iconUrl;
    private boolean roomAdmin;

    public UserInfo(long userId, String nickName, String iconUrl, boolean roomAdmin) {
        this.userId = userId;
        this.nickName = nickName;
        this.iconUrl = iconUrl;
        this.roomAdmin = roomAdmin;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isRoomAdmin() {
        return roomAdmin;
    }
}
