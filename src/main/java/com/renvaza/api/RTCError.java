/*
 * Holds an error code with its message, keeps shared instances for common network and invite
 * outcomes, and turns any numeric code into a log line through parseErrorCode. The int constants
 * and the instances are separate. parseErrorCode works from the number alone and does not look at
 * the instances or their messages.
 */
package com.renvaza.api;

/** Describes the SDK's numeric error codes for logs. */
public class RTCError {
    /** The peer is busy with another call. */
    public static final int ERROR_REMOTE_IS_BUSY = 401;
    /** The user declined to call over mobile data. */
    public static final int ERROR_USER_REJECT_IN_PEERCALL_USING_MOBILE_NETWORK = 402;
    /** The user declined to reconnect over mobile data. */
    public static final int ERROR_USER_REJECT_IN_PEERCALL_RECONNECT_USING_MOBILE_NETWORK = 403;
    /** A call to oneself. */
    public static final int ERROR_SELF_TEST_FOR_PEERCALL_FAILURE = 404;

    /**
     * Shared instances whose code and message are final, so whoever uses them cannot change them.
     */
    public static final RTCError RTC_NETWORK_OK = new RTCError(0, "network ok");
    public static final RTCError RTC_NETWORK_ERROR = new RTCError(301, "network unavailable");
    public static final RTCError NETWORK_ANOMALY = new RTCError(302, "network anomaly");
    public static final RTCError SERVER_ERROR_INVITE = new RTCError(501, "invite failed on the server");

    private final int code;
    private final String message;

    public RTCError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }


    /**
     * Every result starts with the code itself, so the log keeps the number even for a code that
     * is not listed. For example, 205 gives "205: rtc error" and 401 gives "401: remote is busy".
     */
    public static String parseErrorCode(int code) {
        switch (code) {
            case 101:
                return code + ": peer connection failed";
            case 102:
                return code + ": reconnect failed";
            case 201:
                return code + ": room creation failed";
            case 202:
                return code + ": token request failed";
            case 203:
                return code + ": joining the room failed";
            case 301:
                return code + ": network unavailable";
            case ERROR_REMOTE_IS_BUSY:
                return code + ": remote is busy";
            case ERROR_USER_REJECT_IN_PEERCALL_USING_MOBILE_NETWORK:
                return code + ": user declined mobile data";
            case ERROR_USER_REJECT_IN_PEERCALL_RECONNECT_USING_MOBILE_NETWORK:
                return code + ": user declined reconnecting over mobile data";
            case ERROR_SELF_TEST_FOR_PEERCALL_FAILURE:
                return code + ": call to oneself";
            // Catches any code not matched above, negatives included.
            default:
                return code + ": rtc error";
        }
    }
}
