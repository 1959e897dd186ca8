package com.renvaza.api;

/**
 * The kinds of group-call messages and events that the signal channel hands to a group call:
 * events (recording, live show output, throttling) and message types (reports, status, data).
 */
public final class GroupMessageEntity {
    public static final String GROUP_CALL_RECORD_STARTED = "recordStarted";
    public static final String GROUP_CALL_RECORD_STOPED = "recordStoped";
    public static final String GROUP_CALL_LIVESHOW_STARTED = "liveShowStarted";
    public static final String GROUP_CALL_LIVESHOW_STOPED = "liveShowStoped";
    public static final String GROUP_CALL_CONTROL_THROTTLED = "controlThrottled";
    public static final String GROUP_CALL_REPORT = "groupCallReport";
    public static final String GROUP_CALL_STATUS = "groupCallStatus";
    public static final String GROUP_CALL_STATUS2 = "groupCallStatus2";
    public static final String GROUP_CALL_REMOTE_CONNECT = "groupCallRemoteConnect";
    public static final String GROUP_CALL_USER_EVENT = "groupCallUserEvent";
    public static final String GROUP_CALL_DATA = "groupCallData";

    private GroupMessageEntity() {
    }
}
