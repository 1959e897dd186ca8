package com.velreren.zt.live.player.masklayer.info;

/** The player is on a mobile network and waits for the viewer to allow it. */
public class NetworkMaskInfo extends MaskInfo {
    public NetworkMaskInfo() {
        super(TYPE_NETWORK);
    }
}
