/*
 * Mutable bean for a signal as it is delivered to the app. SignalMessage extends it with target
 * devices and a publish flag, and its toString reads the signal id, type and content stored here.
 * Every field stays null or zero until it is set. The setters return void, so unlike BaseMessage's
 * setters they cannot be chained.
 */
package com.iqiyi.hcim.entity;

/**
 * A signal as it is handed to the app: who sent it to whom, in which business, and its content.
 */
public class MessageAck {
    private String business;
    private String from;
    private String to;
    private String content;
    private String signalId;
    private long timestamp;
    private String type;

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSignalId() {
        return signalId;
    }

    public void setSignalId(String signalId) {
        this.signalId = signalId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
