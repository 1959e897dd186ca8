package com.velreren.zt.live.player.model;

/**
 * A playback error: its code, its description, and the player's full text of it.
 */
public class LiveError {
    private final int code;
    private final String description;
    private final String detail;

    public LiveError(int code, String description, String detail) {
        this.code = code;
        this.description = description;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }
}
