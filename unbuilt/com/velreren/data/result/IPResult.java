package com.velreren.data.result;

import v1.JsonKey;

/**
 * Holds the raw "t" field.
 */
public class IPResult {

    @JsonKey("t")
    private String ipInfo;

    public String getIpInfo() {
        return ipInfo;
    }
}
