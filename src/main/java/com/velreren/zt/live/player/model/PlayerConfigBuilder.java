/*
 * Builds one PlayerConfig by changing the fields of a single instance that starts from
 * PlayerConfig's defaults, either field by field through the setters or all at once through
 * copyFrom. copyFrom overwrites everything it lists, so call it before the setters. build hands
 * out a separate PlayerConfig each time, so setters called later leave configs already built
 * unchanged.
 */
package com.velreren.zt.live.player.model;

/**
 * Builds a PlayerConfig, from the defaults or from a copy of another.
 */
public class PlayerConfigBuilder {
    /**
     * The one config this builder changes; it never leaves the builder itself, since build returns
     * a copy.
     */
    private final PlayerConfig config = new PlayerConfig();

    /**
     * Assigns thirteen fields by plain assignment, replacing any value a setter gave earlier; a
     * null argument throws NullPointerException on the first read.
     */
    public PlayerConfigBuilder copyFrom(PlayerConfig other) {
        config.bitRate = other.bitRate;
        config.panoramaType = other.panoramaType;
        config.playerType = other.playerType;
        config.decodeType = other.decodeType;
        config.playOption = other.playOption;
        config.scaleType = other.scaleType;
        config.liveDecodeType = other.liveDecodeType;
        config.livePlayOption = other.livePlayOption;
        config.needRequestPauseAds = other.needRequestPauseAds;
        config.portraitFlags = other.portraitFlags;
        config.landscapeFlags = other.landscapeFlags;
        config.portraitFullFlags = other.portraitFullFlags;
        config.tipData = other.tipData;
        return this;
    }

    /**
     * Only four fields have setters; the others keep PlayerConfig's defaults unless copyFrom sets
     * them.
     */
    public PlayerConfigBuilder setBitRate(int bitRate) {
        config.bitRate = bitRate;
        return this;
    }

    public PlayerConfigBuilder setPlayerType(int playerType) {
        config.playerType = playerType;
        return this;
    }

    public PlayerConfigBuilder setDecodeType(int decodeType) {
        config.decodeType = decodeType;
        return this;
    }

    public PlayerConfigBuilder setScaleType(int scaleType) {
        config.scaleType = scaleType;
        return this;
    }

    public PlayerConfig build() {
        // Copies through a fresh builder, so the result is a different object from this builder's
        // config and can be built again and again.
        return new PlayerConfigBuilder().copyFrom(config).config;
    }
}
