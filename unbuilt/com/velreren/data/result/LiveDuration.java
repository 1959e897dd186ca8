package com.velreren.data.result;

import v1.JsonKey;

public class LiveDuration {

    /**
     * Defaults to an empty string, not null, when the key is absent.
     */
    @JsonKey("duration")
    private String mDuration = "";

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        this.mDuration = duration;
    }
}
