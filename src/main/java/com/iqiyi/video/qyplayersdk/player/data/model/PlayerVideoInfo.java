package com.iqiyi.video.qyplayersdk.player.data.model;

/**
 * What the player knows of the video: its panorama type (above 1 panoramic).
 */
public class PlayerVideoInfo {
    private final int panoramicType;

    public PlayerVideoInfo(int panoramicType) {
        this.panoramicType = panoramicType;
    }

    public int getPanoramicType() {
        return panoramicType;
    }
}
