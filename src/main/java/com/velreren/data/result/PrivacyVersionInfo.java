/*
 * Wraps the last-update timestamp of the privacy policy. Gson fills it from "lastUpdateTime", or a
 * caller sets it through the one-argument constructor; the no-arg constructor leaves it at 0.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 隐私政策更新状态
 */
public class PrivacyVersionInfo implements Serializable {
    @SerializedName("lastUpdateTime")
    private long mLastUpdateTime;

    public PrivacyVersionInfo() {
    }

    public PrivacyVersionInfo(long lastUpdateTime) {
        mLastUpdateTime = lastUpdateTime;
    }

    public long getLastUpdateTime() {
        return mLastUpdateTime;
    }
}
