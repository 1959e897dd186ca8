package com.renberia.sdk;

/**
 * A danmaku the user sends: its text, content type, colour as a hex RGB string (e.g. "ffffff")
 * and the sender's user id.
 */
public class SendDanmuConfig {
    private String content;
    private int contentType;
    private String color = "ffffff";
    private String userId;

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public String getColor() {
        return color;
    }

    public String getUserId() {
        return userId;
    }
}
