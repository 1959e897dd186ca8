/*
 * Holds one string that Gson reads from the key t.
 */
package com.velreren.data.result;

import com.google.gson.annotations.SerializedName;

public class IPResult {

    @SerializedName("t")
    private String ipInfo;

    public String getIpInfo() {
        return ipInfo;
    }
}
