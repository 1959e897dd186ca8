/*
 * Describes one chat session: its id and type, unread count and last message. Two sessions count
 * as the same when id and type match, with equals and hashCode both built on those two fields.
 * Parceling writes id, type, last message and unread count in the order the Parcel constructor
 * reads them.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessSession implements Parcelable {

    // sessionId
    private long sessionId;
    // 会话未读数
    private int unreadCount;
    // 最后一条消息
    private BusinessMessage lastMessage;
    // 聊天会话类型
    private int sessionType;

    protected BusinessSession(Parcel in) {
        sessionId = in.readLong();
        sessionType = in.readInt();
        // The message's class loader lets the nested BusinessMessage be rebuilt through its
        // CREATOR.
        lastMessage = in.readParcelable(BusinessMessage.class.getClassLoader());
        unreadCount = in.readInt();
    }

    public static final Creator<BusinessSession> CREATOR = new Creator<BusinessSession>() {
        @Override
        public BusinessSession createFromParcel(Parcel in) {
            return new BusinessSession(in);
        }

        @Override
        public BusinessSession[] newArray(int size) {
            return new BusinessSession[size];
        }
    };

    public BusinessSession() {
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
        dest.writeInt(sessionType);
        dest.writeParcelable(lastMessage, flags);
        dest.writeInt(unreadCount);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BusinessSession)) {
            return false;
        }
        BusinessSession list = (BusinessSession) o;
        // unreadCount and lastMessage are ignored, so a session whose count has changed still
        // equals its older copy.
        return sessionId == list.getSessionId() && sessionType == list.getSessionType();
    }

    @Override
    public int hashCode() {
        // 31-multiplier hash over the two equality fields; sessionId 5 and type 1 give
        // (17*31+5)*31+1 = 16493.
        int result = 17;
        result = 31 * result + Long.valueOf(sessionId).hashCode();
        result = 31 * result + sessionType;
        return result;
    }

    @Override
    public String toString() {
        // Shows the last message's text, or null when there is no last message.
        return "BusinessMessage{" +
                "sessionId=" + sessionId +
                ", unreadCount=" + unreadCount +
                ", sessionType=" + sessionType +
                ", msgContent=" + (lastMessage != null ? lastMessage.getMessage() : null) +
                '}';
    }
}
