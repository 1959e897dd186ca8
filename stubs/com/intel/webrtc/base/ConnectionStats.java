package com.intel.webrtc.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): the
 * statistics of a stream's connection, as packet counts (none arrive without a server).
 */
public class ConnectionStats {
    /** The video bandwidth of the connection, null until measured. */
    public VideoBandwidthStats videoBandwidthStats;
    /** The statistics of each media track of the connection. */
    public List<MediaTrackStats> mediaTracksStatsList = new ArrayList<>();

    private final long packetsLost;
    private final long packetsReceived;

    public ConnectionStats(long packetsLost, long packetsReceived) {
        this.packetsLost = packetsLost;
        this.packetsReceived = packetsReceived;
    }

    public long getPacketsLost() {
        return packetsLost;
    }

    public long getPacketsReceived() {
        return packetsReceived;
    }

    public static class VideoBandwidthStats {
        /** Bits per second sent. */
        public long transmitBitrate;
    }

    public static class MediaTrackStats {
    }

    public static class VideoSenderMediaTrackStats extends MediaTrackStats {
        public long frameRateSent;
    }
}
