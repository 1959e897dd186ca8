package com.velreren.zt.live.player.model;

/**
 * The kind of video the player reports: its video type (2 panoramic) and panorama type.
 */
public class QYVideoInfo {
    private final int videoType;
    private final int panoramicType;

    QYVideoInfo(int videoType, int panoramicType) {
        this.videoType = videoType;
        this.panoramicType = panoramicType;
    }

    public static QYVideoInfoBuilder builder() {
        return new QYVideoInfoBuilder();
    }

    public int getVideoType() {
        return videoType;
    }

    public int getPanoramicType() {
        return panoramicType;
    }

    public boolean isPanoramic() {
        return videoType == 2;
    }
}
