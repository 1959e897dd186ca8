package com.renvaza.bean;

/** The session id that a reserved room maps to, with the room type it stands for. */
public class SessionIDEntity {
    private final String sessionId;
    private final int sessionType;

    public SessionIDEntity(String sessionId, int sessionType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }
}
