package com.iqiyi.video.qyplayersdk.player;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/** The player's current video: the album and video that it plays; no player in this app fills it. */
public class VideoModel {

    private volatile PlayerInfo playerInfo;

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }
}
