/*
 * Describes a planned next broadcast: a time under "pe", a minimum gap in hours under "me" and an
 * announcement text under "ad". Fields missing from the JSON keep their defaults of 0, 2 hours and
 * an empty string, and the setters let callers build the same values in code.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NextLiveInfo implements Serializable {
    @SerializedName("pe")
    private long mTime = 0;
    /**
     * The default of 2 applies both to new instances and to JSON that lacks the "me" key.
     */
    @SerializedName("me")
    private int mMinIntervalInHour = 2;
    @SerializedName("ad")
    private String mAnnounce = "";

    public NextLiveInfo() {
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setMinIntervalInHour(int minIntervalInHour) {
        mMinIntervalInHour = minIntervalInHour;
    }

    public void setAnnounce(String announce) {
        mAnnounce = announce;
    }

    public long getTime() {
        return mTime;
    }

    public int getMinIntervalInHour() {
        return mMinIntervalInHour;
    }

    public String getAnnounce() {
        return mAnnounce;
    }
}
