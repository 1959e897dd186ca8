/*
 * Mirrors an update-check response: a result code, an error reason and a content block. Inside
 * that block, up_full gives a type, message, target version, address and notify count, each read
 * by Gson from the key named on it. The fields are public and stay null or 0 when their keys are
 * absent.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    public static final int UPDATE_TYPE_NO_NEED = 0;
    public static final int UPDATE_TYPE_OPITIONAL = 1;
    public static final int UPDATE_TYPE_MANDATORY = 2;

    @SerializedName("content")
    public Content content;
    
    @SerializedName("code")
    public int code;

    @SerializedName("errorReason")
    public String errorReason;

    public static class Content {

        @SerializedName("up_full")
        public UpFull upfull;

        public static class UpFull {

            @SerializedName("type")
            public int type;

            @SerializedName("msg")
            public String msg;

            @SerializedName("target_version")
            public String targetVersion;

            @SerializedName("url")
            public String url;

            @SerializedName("notify_times")
            public int notifyTimes;
        }
    }
}
