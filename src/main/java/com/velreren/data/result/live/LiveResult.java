/*
 * Generic Gson envelope for a response: a string code, a payload of type T and a message; code and
 * data also have setters, so a result can be built in code.
 */
package com.velreren.data.result.live;

import com.google.gson.annotations.SerializedName;

public class LiveResult<T> {
    @SerializedName("code")
    private String mCode;

    @SerializedName("data")
    private T mData;

    @SerializedName("msg")
    private String mMessage;

    public String getCode() {
        return mCode;
    }

    public T getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setData(T data) {
        this.mData = data;
    }
}
