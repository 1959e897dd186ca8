/*
 * Collects a video type and a panorama type and passes them to QYVideoInfo's package-private
 * constructor; a value that is never set stays 0, and each build returns a new object.
 */
package com.velreren.zt.live.player.model;

/**
 * Builds a QYVideoInfo.
 */
public class QYVideoInfoBuilder {
    private int videoType;
    private int panoramicType;

    public QYVideoInfoBuilder setVideoType(int videoType) {
        this.videoType = videoType;
        return this;
    }

    public QYVideoInfoBuilder setPanoramicType(int panoramicType) {
        this.panoramicType = panoramicType;
        return this;
    }

    public QYVideoInfo build() {
        return new QYVideoInfo(videoType, panoramicType);
    }
}
