/*
 * An immutable audio track whose four values are all fixed when it is constructed.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

/**
 * An audio track as the player knows it: language, type (1 Dolby), channel type, and extra JSON.
 */
public class QYAudioTrack {
    private final int language;
    private final int type;
    private final int channelType;
    private final String extendInfo;

    public QYAudioTrack(int language, int type, int channelType, String extendInfo) {
        this.language = language;
        this.type = type;
        this.channelType = channelType;
        this.extendInfo = extendInfo;
    }

    public int getLanguage() {
        return language;
    }

    public int getType() {
        return type;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    @Override
    public String toString() {
        // Leaves out extendInfo: the track (1, 1, 2, "{}") prints QYAudioTrack{1, 1, 2}, so tracks
        // that differ only in their extra JSON print alike.
        return "QYAudioTrack{" + language + ", " + type + ", " + channelType + "}";
    }
}
