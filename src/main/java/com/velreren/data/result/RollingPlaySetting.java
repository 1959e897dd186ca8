/*
 * Holds the ban contact ("ct") and ban description ("dn") text for starting rolling playback. Both
 * stay null if their keys are missing, and neither can be changed after parsing.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

/**
 * 轮播直播启播配置
 */
public class RollingPlaySetting {
    @SerializedName("ct")
    private String banContact;
    @SerializedName("dn")
    private String banDescription;

    public RollingPlaySetting() {
    }

    public String getBanContact() {
        return banContact;
    }

    public String getBanDescription() {
        return banDescription;
    }
}
