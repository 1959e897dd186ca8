/*
 * Describes one selectable bit rate: its rate and definition codes, a display label, the stream
 * ids to play with backup ids, and a priority, all fixed at construction. The nested Rate enum
 * pairs named rates with int codes, read through getValue.
 */
package com.velreren.zt.live.player.model;

public class PlayerBitRate {
    private int rate;
    private int definition;
    private int[] streams;
    private String label;

    private int[] backupStreams;
    private int priority;

    public PlayerBitRate(int rate, int definition, int[] streams, String label, int[] backupStreams, int priority) {
        this.rate = rate;
        this.definition = definition;
        // The arrays are kept as passed, and getStreams and getBackupStreams return those same
        // arrays, so a caller's changes to them are seen here.
        this.streams = streams;
        this.label = label;

        this.backupStreams = backupStreams;
        this.priority = priority;

    }

    public String getLabel() {
        return label;
    }

    public int[] getStreams() {
        return this.streams;
    }

    public int getRate() {
        return this.rate;
    }

    public int getDefinition() {
        return this.definition;
    }

    public int[] getBackupStreams() {
        return backupStreams;
    }

    public int getPriority() {
        return priority;
    }

    public enum Rate {
        BIT_RATE_UNKNOWN(-1), //  未知码率
        RATE_LOCAL(0),      //  本地

        RATE_TS_300(4),
        RATE_TS_600(8),
        RATE_TS_180(128),
        RATE_TS_11(16),

        RATE_TS_1080(512),
        RATE_TS_2K(1024),
        RATE_TS_4K(2048),
        RATE_TS_1080_6M(532),
        RATE_TS_1080_8M(542),
        RATE_TS_1080_50(522),

        ;

        /**
         * The -1 default is always replaced by the constructor argument.
         */
        private int mRt = -1;

        private Rate(int rt) {
            this.mRt = rt;
        }

        public int getValue() {
            return this.mRt;
        }
    }
}
