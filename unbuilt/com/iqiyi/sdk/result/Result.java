package com.iqiyi.sdk.result;

import java.io.Serializable;

import serialization.JsonKey;

public class Result implements Serializable {

    /**
     * Defaults to -1 so that a payload with no code is not mistaken for a valid code.
     */
    @JsonKey("code")
    private int mCode = -1;

    @JsonKey("req_sn")
    private String mRequestSerialNumber;

    /**
     * The setter and getter name this the error message, but it is serialized under "errorReason".
     */
    @JsonKey("errorReason")
    private String mErrorReason;

    public int getCode() {
        return mCode;
    }

    public String getErrorMessage() {
        return mErrorReason;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorReason = errorMessage;
    }
}
