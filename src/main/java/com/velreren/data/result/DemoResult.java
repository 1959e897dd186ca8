/*
 * Carries a numeric code and a message that Gson reads from the code and msg keys.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

public class DemoResult {
    @SerializedName("code")
    private int mCode;
    @SerializedName("msg")
    private String mMessage;

    public int getCode() { return mCode; }

    public String getMessage() { return mMessage; }
}
