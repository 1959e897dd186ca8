package com.iqiyi.hcim.manager;

/**
 * The IM SDK's delivery statistics: how each message went out (pingback id 109 socket, 110 HTTP,
 * 111/112 failed with or without network, 116/117 refused), for the signed-in user. They go to the
 * IM trace.
 */
public final class PingbackManager {
    private static final PingbackManager INSTANCE = new PingbackManager();
    private volatile String userId;

    private PingbackManager() {
    }

    public static PingbackManager getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void sendPingback(int pingbackId, String messageId, String messageType, boolean isGroup,
                             long duration, String code, String codeMessage) {
        TraceLog.d(String.format("Pingback %d, user %s, message %s (%s, group %s), %d ms, code %s %s",
                pingbackId, userId, messageId, messageType, isGroup, duration, code, codeMessage));
    }
}
