/*
 * Gson-mapped result fields: a code, a request serial number from req_sn and an error reason from
 * errorReason. The code stays -1 unless the JSON or setCode supplies one.
 */
package com.iqiyi.sdk.result;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Result implements Serializable {

    @SerializedName("code")
    private int mCode = -1;

    @SerializedName("req_sn")
    private String mRequestSerialNumber;

    @SerializedName("errorReason")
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
