package com.renvaza.api;

/** An error of the conference server's HTTP API: its code and reason. */
public class QVError {
    private final String code;
    private final String reason;

    public QVError(String code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public String code() {
        return code;
    }

    public String reason() {
        return reason;
    }
}
