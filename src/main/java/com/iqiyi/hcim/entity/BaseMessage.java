/*
 * Holds one IM message as a mutable bean. Most setters return the same object, so callers can
 * chain them, as HttpSender does when it rebuilds failed commands. isFromGroup decides whether the
 * message is a group or a one-to-one message, and both toString and HttpSender.sendMessage use it
 * to choose groupId or to as the recipient. Type maps each constant to the name sent on the wire
 * through getCustomType, and maps a name back to a constant through of.
 */
package com.iqiyi.hcim.entity;

import android.text.TextUtils;

/**
 * One IM message: who sends it to whom (a user, or a group), its body and type, and where it
 * stands in sending (status 101 sending, 102 sent, 103 timed out, 104 failed, 105 sent over HTTP).
 */
public class BaseMessage {

    public enum SessionType {
        chat, groupchat, SHARED
    }

    public enum PrivacyType {
        PUBLIC, PRIVATE
    }

    /**
     * Each constant carries the name that HttpSender sends as the itype form field.
     */
    public enum Type {
        TEXT("text"), RECEIPT("receipt"), CUSTOM("custom");

        private final String customType;

        Type(String customType) {
            this.customType = customType;
        }

        public String getCustomType() {
            return customType;
        }

        /** The type of a custom type name; an unknown name is CUSTOM. */
        public static Type of(String customType) {
            // The constant's own name calls equals, so a null argument matches nothing and returns
            // CUSTOM instead of throwing. For example, "receipt" gives RECEIPT and "image" gives
            // CUSTOM.
            for (Type type : values()) {
                if (type.customType.equals(customType)) {
                    return type;
                }
            }
            return CUSTOM;
        }
    }

    private String messageId;
    private String from;
    private String to;
    private String groupId;
    private String body;
    /**
     * A new message starts as a TEXT message in a one-to-one chat session, with send status 101
     * (sending) until something sets it.
     */
    private Type type = Type.TEXT;
    private long date;
    private long storeId;
    private SessionType sessionType = SessionType.chat;
    private String business;
    private int sendStatus = 101;
    private long queueDate;
    private boolean fromCloudStore;

    public String getMessageId() {
        return messageId;
    }

    /**
     * Like most setters here it returns this, so calls chain, as in
     * setMessageId(id).setFrom(a).setTo(b).
     */
    public BaseMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getFrom() {
        return from;
    }

    public BaseMessage setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getTo() {
        return to;
    }

    public BaseMessage setTo(String to) {
        this.to = to;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public BaseMessage setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public String getBody() {
        return body;
    }

    public BaseMessage setBody(String body) {
        this.body = body;
        return this;
    }

    public Type getType() {
        return type;
    }

    public BaseMessage setType(Type type) {
        this.type = type;
        return this;
    }

    public long getDate() {
        return date;
    }

    public BaseMessage setDate(long date) {
        this.date = date;
        return this;
    }

    public long getStoreId() {
        return storeId;
    }

    public BaseMessage setStoreId(long storeId) {
        this.storeId = storeId;
        return this;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public BaseMessage setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
        return this;
    }

    public String getBusiness() {
        return business;
    }

    public BaseMessage setBusiness(String business) {
        this.business = business;
        return this;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    /**
     * setSendStatus and setQueueDate return void, so they cannot sit in a setter chain.
     */
    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public long getQueueDate() {
        return queueDate;
    }

    public void setQueueDate(long queueDate) {
        this.queueDate = queueDate;
    }

    public boolean isFromCloudStore() {
        return fromCloudStore;
    }

    public BaseMessage setFromCloudStore(boolean fromCloudStore) {
        this.fromCloudStore = fromCloudStore;
        return this;
    }

    /** A message to a group, rather than to one user. */
    public boolean isFromGroup() {
        // Either condition is enough. A chat session whose groupId is "g1" counts as a group, and
        // so does a groupchat session with no groupId. A null or empty groupId on a chat session
        // does not.
        return sessionType == SessionType.groupchat || !TextUtils.isEmpty(groupId);
    }

    @Override
    public String toString() {
        // Shows groupId for group messages and to otherwise. A groupchat message with no groupId
        // therefore prints null or an empty recipient.
        return getClass().getSimpleName() + "{" + messageId + ", " + from + " -> "
                + (isFromGroup() ? groupId : to) + ", " + type + ", " + body + "}";
    }
}
