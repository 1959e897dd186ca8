/*
 * Values are gathered in the Builder and copied once into final fields by build, so a PlayData
 * never changes after it is made. Fields that are never set keep Java's defaults: null ids,
 * address and statistics, and 0 for bit rate, content type and source. build makes no checks, so a
 * PlayData with neither ids nor an address can be built.
 */
package org.teldetix.video.mode;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;

/**
 * What the player is asked to play: album and video ids or a direct address, the bit rate to
 * start at, the content type, where the play comes from, and its statistics.
 */
public class PlayData {
    private final String albumId;
    private final String tvId;
    private final String playAddress;
    private final int bitRate;
    private final int ctype;
    private final int playSource;
    private final PlayerStatistics playerStatistics;

    /**
     * Package-private, so callers in other packages get one only through Builder.build; each field
     * is copied as it stands, so later setter calls on the Builder leave this object as it is, and
     * one Builder can build several.
     */
    PlayData(Builder b) {
        albumId = b.albumId;
        tvId = b.tvId;
        playAddress = b.playAddress;
        bitRate = b.bitRate;
        ctype = b.ctype;
        playSource = b.playSource;
        playerStatistics = b.playerStatistics;
    }

    public String getAlbumId() { return albumId; }
    public String getTvId() { return tvId; }
    public String getPlayAddress() { return playAddress; }
    public int getBitRate() { return bitRate; }
    public int getCtype() { return ctype; }
    public int getPlaySource() { return playSource; }
    public PlayerStatistics getPlayerStatistics() { return playerStatistics; }

    /**
     * Each setter returns the same Builder for chaining, as in new
     * Builder().tvId(id).bitRate(rate).build(); setting a value twice keeps the last one.
     */
    public static class Builder {
        private String albumId;
        private String tvId;
        private String playAddress;
        private int bitRate;
        private int ctype;
        private int playSource;
        private PlayerStatistics playerStatistics;

        public Builder albumId(String albumId) { this.albumId = albumId; return this; }
        public Builder tvId(String tvId) { this.tvId = tvId; return this; }
        public Builder playAddress(String playAddress) { this.playAddress = playAddress; return this; }
        public Builder bitRate(int bitRate) { this.bitRate = bitRate; return this; }
        public Builder ctype(int ctype) { this.ctype = ctype; return this; }
        public Builder playSource(int playSource) { this.playSource = playSource; return this; }
        public Builder playerStatistics(PlayerStatistics statistics) { this.playerStatistics = statistics; return this; }

        public PlayData build() {
            return new PlayData(this);
        }
    }
}
