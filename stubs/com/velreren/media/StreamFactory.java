package com.velreren.media;

/**
 * Stand-in for the push SDK's StreamFactory (com.velreren.media, the process-wide RTMP stream
 * settings of the vendor's encoder; served by no registry): with no encoder to configure it keeps
 * only whether a camera display is publishing.
 */
public class StreamFactory {
    private static final StreamFactory INSTANCE = new StreamFactory();

    volatile boolean started;

    public static StreamFactory getInstance() {
        return INSTANCE;
    }

    public void setTimeout(int timeoutMs) {
    }

    public void setInfo(String key, String value) {
    }

    public void setLogModule(long logModule) {
    }

    public void setSdkVersion(String sdkVersion) {
    }

    public void setEncodeParams(int gopFrames, float minRatio, int minBitrate, float maxRatio) {
    }

    public boolean isStarted() {
        return started;
    }
}
