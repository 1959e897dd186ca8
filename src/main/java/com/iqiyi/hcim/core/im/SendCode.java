/*
 * Result codes for one send attempt, each with a mutable detail code, elapsed time and message.
 * Because each constant is a single shared instance, the setters change state seen by every holder
 * of that constant.
 */
package com.iqiyi.hcim.core.im;

import android.text.TextUtils;

import com.iqiyi.hcim.utils.SendException;

public enum SendCode {
    INIT(0),
    BAD_PARAMS(1000),
    HTTP_SERVER_CODE(1001),
    NO_RESPONSE(1002),
    INVALID_STATE(6000),
    PERSISTENT_TIMEOUT(6001),
    UNKNOWN(8000),
    BAD_JSON(8001),
    NULL_CONTEXT(8002);

    private long elapsed;
    /**
     * A value of -1 means unset; reportPingback then falls back to code.
     */
    private long detailCode = -1;
    private String message;

    private final int code;

    SendCode(int code) {
        this.code = code;
    }

    /**
     * Both check helpers throw SendException carrying the given code instead of returning null or
     * empty values.
     */
    public static String checkNotEmpty(String value, SendCode sendCode) {
        if (TextUtils.isEmpty(value)) {
            throw new SendException(sendCode);
        }
        return value;
    }

    public static <T> T checkNotNullObject(T value, SendCode sendCode) {
        if (value == null) {
            throw new SendException(sendCode);
        }
        return value;
    }

    public static int checkParams(String... params) {
        int result = 0;
        for (int i = 0; i < params.length; i++) {
            // Bit i marks an empty param: ("a", "", null) gives 2 | 4 = 6, which throws BAD_PARAMS
            // with detail 6.
            result |= (bitIfEmpty(params[i]) << i);
        }
        if (result != 0) {
            throw new SendException(BAD_PARAMS.setDetailCode(result));
        }
        return result;
    }

    private static int bitIfEmpty(String param) {
        return TextUtils.isEmpty(param) ? 1 : 0;
    }

    public int getCode() {
        return code;
    }

    public long getDetailCode() {
        return detailCode;
    }

    public long getElapsed() {
        return elapsed;
    }

    public String getMessage() {
        return message;
    }

    public boolean isBadParams() {
        return this.equals(BAD_PARAMS) && detailCode > 0;
    }

    public boolean isBadResponseCode() {
        return this.equals(HTTP_SERVER_CODE) && detailCode > 0;
    }

    /**
     * An unset detail of -1 counts neither as success nor as a bad response code.
     */
    public boolean isHttpSuccessful() {
        return this.equals(HTTP_SERVER_CODE) && detailCode == 0;
    }

    public boolean isNoResponse() {
        return this.equals(NO_RESPONSE);
    }

    public boolean isOtherException() {
        // Matches UNKNOWN, BAD_JSON and NULL_CONTEXT.
        return getCode() >= 8000;
    }

    public SendCode setDetailCode(long code) {
        this.detailCode = code;
        return this;
    }

    public SendCode setElapsed(long elapsed) {
        this.elapsed = elapsed;
        return this;
    }

    public SendCode setMessage(String message) {
        this.message = message;
        return this;
    }
}
