package com.velreren.zt.live.player.model;

import com.velreren.zt.live.player.bottomtip.info.TipData;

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
    // Which buttons and behaviours each screen allows, as bit flags (bit 62: the blank page of
    // portrait full screen); all buttons by default.
    long portraitFlags = DEFAULT_FLAGS;
    long landscapeFlags = DEFAULT_FLAGS;
    long portraitFullFlags = DEFAULT_FLAGS;
    TipData tipData;

    static final long DEFAULT_FLAGS = 0x3FFFFFFFFFFFFFFFL;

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

    public long getPortraitFlags() {
        return portraitFlags;
    }

    public long getLandscapeFlags() {
        return landscapeFlags;
    }

    public long getPortraitFullFlags() {
        return portraitFullFlags;
    }

    /** A tip to show once, when the movie starts. */
    public TipData getTipData() {
        return tipData;
    }

    public void setTipData(TipData tipData) {
        this.tipData = tipData;
    }
}
