/*
 * An immutable record of where a play came from. The constructor is package-private, so code
 * outside the package uses the Builder, and any value it leaves unset stays 0.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

/**
 * Where a play comes from, for the play statistics: type and sub type.
 */
public class PlayerStatistics {
    private final int fromType;
    private final int fromSubType;

    PlayerStatistics(int fromType, int fromSubType) {
        this.fromType = fromType;
        this.fromSubType = fromSubType;
    }

    public int getFromType() {
        return fromType;
    }

    public int getFromSubType() {
        return fromSubType;
    }

    /**
     * Each setter returns the builder so calls chain: new Builder().fromType(2).build() gives type
     * 2 and sub type 0.
     */
    public static class Builder {
        private int fromType;
        private int fromSubType;

        public Builder fromType(int fromType) {
            this.fromType = fromType;
            return this;
        }

        public Builder fromSubType(int fromSubType) {
            this.fromSubType = fromSubType;
            return this;
        }

        public PlayerStatistics build() {
            return new PlayerStatistics(fromType, fromSubType);
        }
    }
}
