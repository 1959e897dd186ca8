/*
 * A read-only snapshot of rolling playback state, parsed from "rps", "rpt" and "rocd". The status
 * integer becomes a boolean that is true for any positive value, while type and countdown are
 * returned unchanged.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

/**
 * 轮播直播启播状态
 */
public class RollingPlayStatus {
    @SerializedName("rps")
    private int mStatus;
    @SerializedName("rpt")
    private int mType;
    @SerializedName("rocd")
    private long mCountDown;

    public RollingPlayStatus() {
    }

    public boolean getStatus() {
        return mStatus > 0;
    }

    public int getType() {
        return mType;
    }

    public long getCountDown() {
        return mCountDown;
    }
}
