/*
 * A plain mutable holder for one IM message row: an empty constructor, one taking all ten fields
 * in column order, and a getter and setter for each field. ImManager builds these from the history
 * server's JSON, and CommonDaoUtils inserts them.
 */
package com.velreren.game.live.database.entity;

/**
 * An IM message kept in the local database (table IM_MESSAGE through ImMessageDao): its fields
 * in column order, messageId being the key.
 */
public class ImMessage {
    /**
     * The server's number of the message in its conversation; messages built from history take the
     * item's storeId, which is 0 when the item has none.
     */
    private Long storeId;
    /**
     * The key column, so inserting a second message with the same id fails, and
     * CommonDaoUtils.insert then returns false.
     */
    private String messageId;
    private String groupId;
    private String fromUid;
    private String toUid;
    private String content;
    private String sessionType;
    /**
     * A type name; history items without an itype get "text".
     */
    private String messageType;
    /**
     * Kept as text: the history path stores the item's numeric date through toString, so 1700
     * becomes "1700".
     */
    private String time;
    /**
     * Boxed, so it can be null; messages loaded from the history server start as false.
     */
    private Boolean isRead;

    public ImMessage() {
    }

    public ImMessage(Long storeId, String messageId, String groupId, String fromUid, String toUid, String content, String sessionType, String messageType, String time, Boolean isRead) {
        this.storeId = storeId;
        this.messageId = messageId;
        this.groupId = groupId;
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.content = content;
        this.sessionType = sessionType;
        this.messageType = messageType;
        this.time = time;
        this.isRead = isRead;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }
}
