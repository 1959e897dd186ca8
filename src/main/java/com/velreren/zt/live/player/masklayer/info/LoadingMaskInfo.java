package com.velreren.zt.live.player.masklayer.info;

/** The stream is loading. */
public class LoadingMaskInfo extends MaskInfo {
    public LoadingMaskInfo() {
        super(TYPE_LOADING);
    }
}
