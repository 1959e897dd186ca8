/*
 * Immutable playback settings made by a Builder: build hands the builder itself to the
 * package-private constructor, which copies each field. Unset values keep the builder's defaults,
 * which are player type 1, play option "" and 0 for the rest.
 */
package com.iqiyi.video.qyplayersdk.model;

/**
 * How the player plays a stream: bit rate, panorama type, player type (1 on demand, 2 live),
 * decode type, play option and the video's scale type.
 */
public class QYPlayerControlConfig {
    /**
     * Defaults to 0, and QYVideoView falls back to it only when the PlayData's own bit rate is 0.
     */
    private final int bitRate;
    private final int panoramaType;
    private final int playerType;
    private final int decodeType;
    private final String playOption;
    private final int videoScaleType;

    /**
     * Copies the values rather than keeping the builder, so a builder changed after build() leaves
     * configs already built as they were.
     */
    QYPlayerControlConfig(Builder b) {
        bitRate = b.bitRate;
        panoramaType = b.panoramaType;
        playerType = b.playerType;
        decodeType = b.decodeType;
        playOption = b.playOption;
        videoScaleType = b.videoScaleType;
    }

    public int getBitRate() { return bitRate; }
    public int getPanoramaType() { return panoramaType; }
    public int getPlayerType() { return playerType; }
    public int getDecodeType() { return decodeType; }
    public String getPlayOption() { return playOption; }
    public int getVideoScaleType() { return videoScaleType; }

    public static class Builder {
        private int bitRate;
        private int panoramaType;
        /**
         * Starts at 1 (on demand), so a live must call playerType(2).
         */
        private int playerType = 1;
        private int decodeType;
        /**
         * Empty rather than null, so getPlayOption gives null only when a caller passes null.
         */
        private String playOption = "";
        private int videoScaleType;

        public Builder bitRate(int bitRate) { this.bitRate = bitRate; return this; }
        public Builder panoramaType(int panoramaType) { this.panoramaType = panoramaType; return this; }
        public Builder playerType(int playerType) { this.playerType = playerType; return this; }
        public Builder decodeType(int decodeType) { this.decodeType = decodeType; return this; }
        public Builder playOption(String playOption) { this.playOption = playOption; return this; }
        public Builder videoScaleType(int videoScaleType) { this.videoScaleType = videoScaleType; return this; }

        public QYPlayerControlConfig build() {
            return new QYPlayerControlConfig(this);
        }
    }
}
