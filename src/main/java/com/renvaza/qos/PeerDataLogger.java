/*
 * Keeps an open writer to one log file per call. open creates the file and its header.
 * addStatsReports turns each report that belongs to a known track into one line. write appends
 * free text, and close ends the log. While the writer is null, whether open failed or close has
 * run, every write method does nothing. The track-id setters must be called before reports arrive;
 * otherwise no report matches a track and nothing is logged.
 */
package com.renvaza.qos;

import com.renvaza.utils.Cons;

import org.webrtc.StatsReport;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes a peer call's statistics to a QoS log file under <storage>/<logRootdir>/qos_log (where
 * QoSLogUploader picks them up): a header from DataLoggerConfig, then one line per report of the
 * call's tracks, tagged local or remote, audio or video.
 */
public class PeerDataLogger {
    private final DataLoggerConfig config;
    private final String logRootdir;
    private Writer writer;
    private String localVideoTrackId;
    private String localAudioTrackId;
    private String remoteVideoTrackId;
    private String remoteAudioTrackId;

    public PeerDataLogger(DataLoggerConfig config, String logRootdir) {
        this.config = config;
        this.logRootdir = logRootdir;
    }

    /** False when the log file can't be made (e.g. no log root set). */
    public boolean open() {
        // Without a log root there is no file, the writer stays null, and every later write is
        // skipped.
        if (logRootdir == null || logRootdir.isEmpty()) {
            return false;
        }
        File dir = new File(Cons.ROOT_STORAGE_DIR + File.separator + logRootdir + File.separator + "qos_log");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            // The file name combines the call's asid with the current milliseconds, so each open
            // of the same call gets a new file.
            writer = new FileWriter(new File(dir, "peer_" + config.callAsid + "_" + System.currentTimeMillis() + ".log"));
            writer.write("# " + config.sessionInfo + ";asid=" + config.callAsid + ";uid=" + config.userId + "\n");
            writer.flush();
            return true;
        } catch (IOException e) {
            // Keeps the "not open" state so later writes are skipped.
            writer = null;
            return false;
        }
    }

    public void setLocalVideoTrackId(String id) {
        localVideoTrackId = id;
    }

    public void setLocalAudioTrackId(String id) {
        localAudioTrackId = id;
    }

    public void setRemoteVideoTrackId(String id) {
        remoteVideoTrackId = id;
    }

    public void setRemoteAudioTrackId(String id) {
        remoteAudioTrackId = id;
    }

    public synchronized void addStatsReports(StatsReport[] reports) {
        // A log that failed to open, or was closed after an error, ignores reports.
        if (writer == null || reports == null) {
            return;
        }
        try {
            for (StatsReport report : reports) {
                String tag = tagOf(report);
                // Reports with no track id, or for a track not set here, are skipped.
                if (tag == null) {
                    continue;
                }
                // The timestamp is cast to whole units, followed by the tag and each value as
                // name=value; for example "5000 remote_audio packetsLost=3 packetsReceived=900".
                StringBuilder line = new StringBuilder().append((long) report.timestamp).append(' ').append(tag);
                if (report.values != null) {
                    for (StatsReport.Value v : report.values) {
                        line.append(' ').append(v.name).append('=').append(v.value);
                    }
                }
                writer.write(line.append('\n').toString());
            }
            // Flushed once per batch rather than per line.
            writer.flush();
        } catch (IOException e) {
            // A failed write ends the log, unlike write(), which keeps it open.
            close();
        }
    }

    private String tagOf(StatsReport report) {
        String trackId = null;
        if (report.values != null) {
            for (StatsReport.Value v : report.values) {
                if ("googTrackId".equals(v.name)) {
                    // The loop does not stop at a match, so the last googTrackId in the report
                    // wins.
                    trackId = v.value;
                }
            }
        }
        if (trackId == null) {
            return null;
        } else if (trackId.equals(localVideoTrackId)) {
            return "local_video";
        } else if (trackId.equals(localAudioTrackId)) {
            return "local_audio";
        } else if (trackId.equals(remoteVideoTrackId)) {
            return "remote_video";
        } else if (trackId.equals(remoteAudioTrackId)) {
            return "remote_audio";
        }
        return null;
    }

    /** Writes one line to the log; nothing when the log is not open. */
    public synchronized void write(String line) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(line + "\n");
            writer.flush();
        } catch (IOException e) {
            // the line is dropped; the log stays open
        }
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // the file is left as written
            }
            // Cleared even if close failed, so calling close again does nothing.
            writer = null;
        }
    }
}
