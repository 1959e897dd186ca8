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

    public SendDanmuConfig setContent(String content) {
        this.content = content;
        return this;
    }

    public int getContentType() {
        return contentType;
    }

    public SendDanmuConfig setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getColor() {
        return color;
    }

    public SendDanmuConfig setColor(String color) {
        this.color = color;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public SendDanmuConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
