package com.velreren.stream;

/**
 * Stand-in for the push SDK's PublishManager (the vendor's RTMP stream publisher, which drives
 * the device's encoder; served by no registry). It keeps the process-wide publish state and
 * counters and hands the events reported to it to the registered listeners: event types below
 * 130 and 160 go to the error listener, 130 to the info listener. Nothing here encodes or sends
 * media, so the state stays idle and the counters stay at what was reported.
 */
public class PublishManager {
    private static final PublishManager INSTANCE = new PublishManager();

    private volatile InfoListener infoListener;
    private volatile ErrorListener errorListener;
    private volatile boolean streaming;
    private volatile boolean paused;
    private volatile long outBits;
    private volatile long videoFrames;
    /** Set while a screen display publishes. */
    volatile boolean started;
    private long logFlag;
    private String version = "";

    public static PublishManager getInstance() {
        return INSTANCE;
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /** Whether the SDK's own log of the given kind ("video", "stream") is written; the stand-in writes none. */
    public boolean isLogEnabled(String kind) {
        return false;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Bits sent to the server since the stream started. */
    public long getOutBits() {
        return outBits;
    }

    /** Video frames encoded since the stream started. */
    public long getVideoFrames() {
        return videoFrames;
    }

    /**
     * Reports an event of the publisher: info 131/142 mark the stream as running, 132/133 as
     * stopped; the event goes on to the matching listener. Returns whether a listener handled it.
     */
    public boolean reportEvent(int type, int id, int extraCode, String message) {
        if (type == 130) {
            if (id == 131 || id == 142) {
                streaming = true;
            } else if (id == 132 || id == 133) {
                streaming = false;
                outBits = 0;
                videoFrames = 0;
            }
            InfoListener listener = infoListener;
            return listener != null && listener.onInfo(type, id, message);
        }
        ErrorListener listener = errorListener;
        return listener != null && listener.onError(type, id, extraCode, message);
    }

    public boolean isStarted() {
        return started;
    }

    public long getLogFlag() {
        return logFlag;
    }

    public void setLogFlag(long logFlag) {
        this.logFlag = logFlag;
    }

    public void setTimeout(int timeoutMs) {
    }

    public void setParam(String key, String value) {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBitrateConfig(int minBitrate, float minRatio, int frameRate, float maxRatio) {
    }
}
