/*
 * Gson model for a start response that carries only the actId value, read from the JSON key of the
 * same name.
 */
package com.velreren.live.push.ui.theatre.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TheatreStartData implements Serializable {

    @SerializedName("actId")
    private long actId;

    public long getActId() {
        return actId;
    }

    public void setActId(long actId) {
        this.actId = actId;
    }
}
