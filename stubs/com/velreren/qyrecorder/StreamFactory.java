/*
 * STAND-IN for the maker's RTMP stream pusher SDK (qyrecorder, native, served by no registry): the
 * pusher's shared settings and state. It keeps the settings that the app gives it and whether a
 * push runs; it encodes and sends nothing.
 */
package com.velreren.qyrecorder;

import java.util.HashMap;
import java.util.Map;

public class StreamFactory {
    private static final StreamFactory INSTANCE = new StreamFactory();

    private final Map<String, String> parameters = new HashMap<>();
    private String deviceId;
    private int timeoutMs;
    private long intervalSeconds;
    private StreamListener listener;
    private volatile boolean pushing;

    public static StreamFactory getInstance() {
        return INSTANCE;
    }

    /** Bitrate floor (kbps), its step, the frame drop threshold and the recovery step. */
    public void setQosParams(int minBitrate, float bitrateStep, int dropThreshold, float recoverStep) {
        parameters.put("qos", minBitrate + "," + bitrateStep + "," + dropThreshold + "," + recoverStep);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    /** Seconds between two reports of the push's statistics. */
    public void setInterval(long seconds) {
        this.intervalSeconds = seconds;
    }

    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    public boolean isPushing() {
        return pushing;
    }

    void onPush(boolean started, int error) {
        pushing = started;
        if (listener != null) {
            if (started) {
                listener.onPushStarted();
            } else {
                listener.onPushFailed(error);
            }
        }
    }

    void onStop() {
        pushing = false;
    }
}
