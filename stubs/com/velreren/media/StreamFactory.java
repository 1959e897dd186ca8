package com.velreren.media;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push SDK's StreamFactory (com.velreren.media, the process-wide RTMP stream
 * settings of the vendor's encoder; served by no registry): keeps the settings and whether a
 * camera display is publishing.
 */
public class StreamFactory {
    private static final StreamFactory INSTANCE = new StreamFactory();

    private final Map<String, String> info = new HashMap<>();
    private int timeoutMs;
    private long logModule;
    private String sdkVersion = "";
    volatile boolean started;

    public static StreamFactory getInstance() {
        return INSTANCE;
    }

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setInfo(String key, String value) {
        info.put(key, value);
    }

    public void setLogModule(long logModule) {
        this.logModule = logModule;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setEncodeParams(int gopFrames, float minRatio, int minBitrate, float maxRatio) {
    }

    public boolean isStarted() {
        return started;
    }
}
