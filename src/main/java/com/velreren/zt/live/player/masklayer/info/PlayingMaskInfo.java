package com.velreren.zt.live.player.masklayer.info;

/** The video plays: no mask covers it. */
public class PlayingMaskInfo extends MaskInfo {
    public PlayingMaskInfo() {
        super(TYPE_PLAYING);
    }
}
