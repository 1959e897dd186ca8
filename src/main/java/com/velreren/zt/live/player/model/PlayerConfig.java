package com.velreren.zt.live.player.model;

/**
 * How a player plays: bit rate, panorama type, player type (2 live), decode type and play option
 * (with their live forms), the video's scale type, and whether pause ads are asked for. Made by
 * PlayerConfigBuilder.
 */
public class PlayerConfig {
    int bitRate;
    int panoramaType;
    int playerType = 1;
    int decodeType;
    String playOption = "";
    int scaleType;
    int liveDecodeType;
    String livePlayOption = "";
    boolean needRequestPauseAds;

    PlayerConfig() {
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getPanoramaType() {
        return panoramaType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public String getPlayOption() {
        return playOption;
    }

    public int getScaleType() {
        return scaleType;
    }

    public int getLiveDecodeType() {
        return liveDecodeType;
    }

    public String getLivePlayOption() {
        return livePlayOption;
    }

    public boolean isNeedRequestPauseAds() {
        return needRequestPauseAds;
    }
}
