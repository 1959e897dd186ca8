package com.velreren.data.result;

import v1.JsonKey;

/**
 * A simple code and message response.
 */
public class DemoResult {
    @JsonKey("code")
    private int mCode;
    @JsonKey("msg")
    private String mMessage;

    public int getCode() { return mCode; }

    public String getMessage() { return mMessage; }
}
