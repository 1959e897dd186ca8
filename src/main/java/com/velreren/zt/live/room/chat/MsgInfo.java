/*
 * Models one live-room chat message: Gson fills the fields from the payload, getters turn null and
 * non-string values into strings, and the extras are parsed into an ExtraInfo on first request and
 * then cached. equals gives messages of type 1005 with status 1 or 2 a custom match against
 * another message's extras, and otherwise falls back to identity. Parceling writes both the raw
 * extras and any ExtraInfo already parsed, so a copy need not parse again.
 */
package com.velreren.zt.live.room.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

/**
 * A single chat message as parsed from the wire. The short SerializedName keys are the payload names.
 * extraInfo has no key and is filled lazily from extraJson.
 */
public class MsgInfo implements Parcelable {
    @SerializedName("id")
    private long msgId = 0;
    @SerializedName("pr")
    private long priority = 0;
    @SerializedName("u")
    private long userId = 0;
    @SerializedName("nk")
    private String nickname = null;
    @SerializedName("ic")
    private String icon = null;
    @SerializedName("r")
    private long roomId = 0;
    @SerializedName("t")
    private int msgType = 0;
    @SerializedName("st")
    private int status = 0;
    /**
     * Declared as Object because the payload value may be a string or another JSON value, which
     * Gson stores as a String, Double, map or list.
     */
    @SerializedName("ct")
    private Object content = null;
    @SerializedName("ts")
    private long timestamp = 0;
    @SerializedName("ex")
    private MsgJsonStr extraJson = null;

    private ExtraInfo extraInfo = null;
    public String tag = null;
    /**
     * A single shared Gson, which is thread-safe, used only for parsing ExtraInfo.
     */
    private static Gson gson = new Gson();

    public long getMsgId() {
        return msgId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        if (content == null) {
            return "";
        }
        if (content instanceof String) {
            return (String) content;
        } else {
            // Non-string content is turned into text with toString, so a numeric payload such as
            // 5, which Gson reads as a Double, comes back as "5.0".
            return content.toString();
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtraJson() {
        if (extraJson == null) {
            return "";
        }
        return extraJson.getJsonStr();
    }

    public ExtraInfo getExtraInfo() {
        // Parses only while the cache is empty. With no extras the result stays null and the check
        // runs again on the next call, and malformed JSON text makes Gson throw from here.
        if (extraInfo == null) {
            String json = getExtraJson();
            if (!TextUtils.isEmpty(json)) {
                extraInfo = gson.fromJson(json, ExtraInfo.class);
            }
        }
        return extraInfo;
    }
    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Replaces the cached value, which then takes precedence over extraJson because getExtraInfo
     * no longer parses.
     */
    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isSpecialType() {
        // 是否为特殊类型的消息
        if (msgType == 51
                || msgType == 2000
                || msgType == 1005) {
            return true;
        }
        return false;
    }

    public MsgInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MsgInfo) {
            MsgInfo info = (MsgInfo) obj;
            // Only type 1005 messages whose extras parse are matched by content, and this check
            // may trigger lazy parsing on both messages.
            if (info.getMsgType() == 1005 && info.getExtraInfo() != null) {
                // For status 1, the messages are equal when this message has extras and its match
                // key appears among the other's match keys.
                if (info.getStatus() == 1) {
                    return getExtraInfo() != null && info.getExtraInfo().getMatchKeys().contains(getExtraInfo().getMatchKey());
                } else if (info.getStatus() == 2) {
                    // For status 2, the messages are equal when this message's userId is the
                    // other's target user.
                    return userId == info.getExtraInfo().getTargetUserId();
                }
            }
        }
        // Any other case, including other status values, falls back to reference identity.
        return this == obj;
    }

    @Override
    public int hashCode() {
        // Combines the raw fields directly, so the extraInfo field is read as stored and is not
        // parsed here.
        return Arrays.hashCode(new Object[]{msgId,priority,userId,nickname,
                icon,roomId,msgType,status,content,timestamp,extraJson,extraInfo,tag});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order. tag is not written, so it is
        // null on a parceled copy.
        dest.writeLong(this.msgId);
        dest.writeLong(this.priority);
        dest.writeLong(this.userId);
        dest.writeString(this.nickname);
        dest.writeString(this.icon);
        dest.writeLong(this.roomId);
        dest.writeInt(this.msgType);
        dest.writeInt(this.status);
        dest.writeValue(this.content);
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.extraJson, flags);
        dest.writeParcelable(this.extraInfo, flags);
    }

    protected MsgInfo(Parcel in) {
        this.msgId = in.readLong();
        this.priority = in.readLong();
        this.userId = in.readLong();
        this.nickname = in.readString();
        this.icon = in.readString();
        this.roomId = in.readLong();
        this.msgType = in.readInt();
        this.status = in.readInt();
        this.content = in.readValue(Object.class.getClassLoader());
        this.timestamp = in.readLong();
        this.extraJson = in.readParcelable(MsgJsonStr.class.getClassLoader());
        this.extraInfo = in.readParcelable(ExtraInfo.class.getClassLoader());
    }

    public static final Creator<MsgInfo> CREATOR = new Creator<MsgInfo>() {
        @Override
        public MsgInfo createFromParcel(Parcel source) {
            return new MsgInfo(source);
        }

        @Override
        public MsgInfo[] newArray(int size) {
            return new MsgInfo[size];
        }
    };
}
