/*
 * Holds a duration as text from the duration key; it starts as an empty string, not null.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

public class LiveDuration {

    @SerializedName("duration")
    private String mDuration = "";

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        this.mDuration = duration;
    }
}
