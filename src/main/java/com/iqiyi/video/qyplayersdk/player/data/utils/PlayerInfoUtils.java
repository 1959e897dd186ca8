package com.iqiyi.video.qyplayersdk.player.data.utils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/** Ids of what is playing, read from a PlayerInfo that may lack its parts ("" then). */
public final class PlayerInfoUtils {
    private PlayerInfoUtils() {
    }

    public static String getTvId(PlayerInfo info) {
        if (info == null || info.getVideoInfo() == null || info.getVideoInfo().getId() == null) {
            return "";
        }
        return info.getVideoInfo().getId();
    }

    public static String getAlbumId(PlayerInfo info) {
        if (info == null || info.getAlbumInfo() == null || info.getAlbumInfo().getId() == null) {
            return "";
        }
        return info.getAlbumInfo().getId();
    }
}
