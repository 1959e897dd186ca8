package com.intel.webrtc.base;

/**
 * Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): the
 * statistics of a stream's connection, as packet counts (none arrive without a server).
 */
public class ConnectionStats {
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
}
