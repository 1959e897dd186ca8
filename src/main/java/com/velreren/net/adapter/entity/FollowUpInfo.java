package com.velreren.net.adapter.entity;

/**
 * A redirect that an HttpRequest followed, as the adapter layer hands it on: the url that
 * answered with it (key), where it pointed (value) and the HTTP status of that answer (type).
 */
public class FollowUpInfo {
    private final String key;
    private final String value;
    private final int type;

    public FollowUpInfo(String key, String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
