package com.renvaza.quality;

import com.intel.webrtc.base.ConnectionStats;

import org.webrtc.StatsReport;

/**
 * Grades a call from the statistics of its remote tracks: the packet loss since the previous
 * report gives a degree from 1 (under 2% lost) to 5 (20% or more lost); a report whose remote
 * tracks show nothing gives no degree.
 */
public class QualityDegreeManager {
    public static final int QUALITY_EXCELLENT = 1;
    public static final int QUALITY_GOOD = 2;
    public static final int QUALITY_FAIR = 3;
    public static final int QUALITY_POOR = 4;
    public static final int QUALITY_BAD = 5;

    private ConferenceEventListener listener;
    private String remoteVideoTrackId;
    private String remoteAudioTrackId;
    private long lastLost;
    private long lastReceived;

    public void setQualityDegreeListener(ConferenceEventListener listener) {
        this.listener = listener;
    }

    public void setRemoteVideoTrackId(String remoteVideoTrackId) {
        this.remoteVideoTrackId = remoteVideoTrackId;
    }

    public void setRemoteAudioTrackId(String remoteAudioTrackId) {
        this.remoteAudioTrackId = remoteAudioTrackId;
    }

    /** audioOnly: grade on the audio track alone, else on audio and video together. */
    public void updateStats(StatsReport[] reports, boolean audioOnly) {
        if (reports == null) {
            return;
        }
        long lost = 0;
        long received = 0;
        boolean found = false;
        for (StatsReport report : reports) {
            String trackId = value(report, "googTrackId");
            boolean audio = trackId != null && trackId.equals(remoteAudioTrackId);
            boolean video = trackId != null && trackId.equals(remoteVideoTrackId);
            if (!audio && !(video && !audioOnly)) {
                continue;
            }
            found = true;
            lost += number(value(report, "packetsLost"));
            received += number(value(report, "packetsReceived"));
        }
        if (!found) {
            return;
        }
        long lostDelta = Math.max(0, lost - lastLost);
        long receivedDelta = Math.max(0, received - lastReceived);
        lastLost = lost;
        lastReceived = received;
        int quality = grade(lostDelta, receivedDelta);
        if (listener != null) {
            listener.onQualityDegreeReady(quality);
        }
    }

    /**
     * Grades a conference stream's statistics the same way; no statistics (no room or no
     * stream) grade as bad. uplink: the statistics are of the published stream.
     */
    public void updateStats(ConnectionStats stats, boolean uplink) {
        int quality = QUALITY_BAD;
        if (stats != null) {
            long lostDelta = Math.max(0, stats.getPacketsLost() - lastLost);
            long receivedDelta = Math.max(0, stats.getPacketsReceived() - lastReceived);
            lastLost = stats.getPacketsLost();
            lastReceived = stats.getPacketsReceived();
            quality = grade(lostDelta, receivedDelta);
        }
        if (listener != null) {
            listener.onQualityDegreeReady(quality);
        }
    }

    public void reportStats(ConnectionStats stats, boolean audioOnly) {
        updateStats(stats, true);
    }

    /** Grades the downlink, else the uplink; nothing before the room is joined. */
    public void reportStats(boolean joined, boolean audioOnly, ConnectionStats downlink, ConnectionStats uplink) {
        if (joined) {
            updateStats(downlink != null ? downlink : uplink, downlink == null);
        }
    }

    static int grade(long lost, long received) {
        long total = lost + received;
        if (total == 0) {
            return QUALITY_BAD;
        }
        double rate = (double) lost / total;
        if (rate < 0.02) {
            return QUALITY_EXCELLENT;
        } else if (rate < 0.05) {
            return QUALITY_GOOD;
        } else if (rate < 0.10) {
            return QUALITY_FAIR;
        } else if (rate < 0.20) {
            return QUALITY_POOR;
        }
        return QUALITY_BAD;
    }

    private static String value(StatsReport report, String name) {
        if (report.values == null) {
            return null;
        }
        for (StatsReport.Value v : report.values) {
            if (name.equals(v.name)) {
                return v.value;
            }
        }
        return null;
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void release() {
        listener = null;
        lastLost = 0;
        lastReceived = 0;
    }
}
