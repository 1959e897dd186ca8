package com.iqiyi.video.qyplayersdk.player.data.utils;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/** Questions on an album that may be missing (null answers no). */
public final class AlbumInfoUtils {

    private AlbumInfoUtils() {
    }

    /** Shown only on this platform (exclusive). */
    public static boolean isDubo(PlayerInfo.AlbumInfo albumInfo) {
        return albumInfo != null && albumInfo.isExclusive();
    }

    /** Made by the platform itself. */
    public static boolean isHomemade(PlayerInfo.AlbumInfo albumInfo) {
        return albumInfo != null && albumInfo.isHomemade();
    }
}
