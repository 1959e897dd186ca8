package com.renvaza.api;

/** What the server throttled in a group call: audio, video or both. */
public enum RTCCallControlThrottleType {
    AUDIO("audio"),
    VIDEO("video"),
    ALL("all"),
    UNKNOWN("");

    private final String value;

    RTCCallControlThrottleType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type with this value (case ignored); UNKNOWN for any other. */
    public static RTCCallControlThrottleType getByValue(String value) {
        for (RTCCallControlThrottleType type : values()) {
            if (type != UNKNOWN && type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
