/*
 * One audio track of the stream. Language, type and channel type are fixed when it is made, while
 * the extra info string can be replaced later.
 */
package com.velreren.zt.live.player.model;

/**
 * An audio track of the stream: language, type (1 Dolby), channel type, and extra JSON for the
 * switch.
 */
public class AudioTrack {
    private final int language;
    private final int type;
    private final int channelType;
    private String extendInfo;

    public AudioTrack(int language, int type, int channelType, String extendInfo) {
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

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    @Override
    public String toString() {
        // The extra info is left out of this text.
        return "AudioTrack{language=" + language + ", type=" + type + ", channel=" + channelType + "}";
    }
}
