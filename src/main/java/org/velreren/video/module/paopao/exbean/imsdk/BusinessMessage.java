/*
 * Models one chat message on top of CommonMessage's envelope. It adds the message kind (itype),
 * text, sender nickname, version bounds, display type, session and read flags, and an optional
 * media model. The kind is held as an int and mapped to and from short text codes, and
 * convertFieldToJson merges these fields into the JSON body string. Parceling writes
 * CommonMessage's fields first and then this class's fields in a fixed order, which the Parcel
 * constructor reads back. Identity rests on messageId plus direction (equals and hashCode), while
 * ordering rests on the date alone (compareTo).
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import debug.DebugLog;

public class BusinessMessage extends CommonMessage implements Parcelable, Serializable,Comparable<BusinessMessage>{

    /****************消息体字段*****************/

    //消息体
    public static final String BODY_KEY_TYPE        = "itype";
    public static final String BODY_KEY_MSG         = "msg";
    public static final String BODY_KEY_NICKNAME    = "nickname";
    public static final String BODY_KEY_MINVERSION  = "minVersion";
    public static final String BODY_KEY_MAXVERSION  = "maxVersion";
    public static final String BODY_KEY_SHOWTYPE    = "showType";
    public static final String BODY_KEY_EXTRAMSG    = "extraMsg";
    public static final String BODY_KEY_PARAM       = "param";
    public static final String BODY_KEY_SUBTYPE     = "subtype";

    //自定义类型index
    public static final int ITYPE_ERROR     = -1;       //错误类型。
    public static final int ITYPE_TEXT      = 0;        //文字
    public static final int ITYPE_IMAGE     = 2;        //图片
    public static final int ITYPE_ALERT     = 21;       //系统提示。
    public static final int ITYPE_RAW       = 9;        //其它文件。
    public static final int ITYPE_CUSTOM    = 37;       //自定义消息。

    public static final String PARAM_KEY_SUB_URL = "url";
    public static final String PARAM_KEY_SUB_W = "w";
    public static final String PARAM_KEY_SUB_H = "h";
    public static final String PARAM_KEY_SUB_EXT = "ext";
    public static final String PARAM_KEY_SUB_SIZE = "size";
    public static final String PARAM_KEY_SUB_MD5 = "md5";
    public static final String PARAM_KEY_SUB_THUMBNAIL = "thumbnail";
    public static final String PARAM_KEY_SUB_NAME = "name";

    private String msgContent;

    private String senderNick;

    private int itype;

    private String minVersion;

    private String maxVersion;

    /**
     * Defaults to 1 for messages built in code; the Parcel constructor overwrites it.
     */
    private int showType = 1;

    private String extraMsg;

    private int chatType;

    private long sessionId;

    private boolean fromMe;

    private boolean isRead;

    private boolean isShow;

    /**
     * Any BaseModel may be stored here; see getMediaModel for when it is handed back.
     */
    private BaseModel mediaModel;


    public BusinessMessage() {
        super("");
    }

    public BusinessMessage(String body) {
        super(body);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the CommonMessage part,
     * so any change to one side must be mirrored in the other.
     */
    public BusinessMessage(Parcel in) {
        super(in);
        itype = in.readInt();
        msgContent = in.readString();
        senderNick = in.readString();
        minVersion = in.readString();
        maxVersion = in.readString();
        showType = in.readInt();
        extraMsg = in.readString();
        chatType = in.readInt();
        sessionId = in.readLong();
        // Booleans travel as ints: 0 is false and anything else is true, matching the 1/0 written
        // in writeToParcel.
        fromMe = in.readInt() == 0 ? false : true;
        isRead = in.readInt() == 0 ? false : true;
        isShow = in.readInt() == 0 ? false : true;
        // Uses this class's loader so the concrete model class stored in the parcel can be found
        // when it is rebuilt.
        mediaModel = in.readParcelable(BusinessMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(itype);
        dest.writeString(msgContent);
        dest.writeString(senderNick);
        dest.writeString(minVersion);
        dest.writeString(maxVersion);
        dest.writeInt(showType);
        dest.writeString(extraMsg);
        dest.writeInt(chatType);
        dest.writeLong(sessionId);
        dest.writeInt(fromMe ? 1 : 0);
        dest.writeInt(isRead ? 1 : 0);
        dest.writeInt(isShow ? 1 : 0);
        dest.writeParcelable(mediaModel, flags);
    }

    /**
     * Parses the sender id from the string kept in CommonMessage.from: "12345" gives 12345, while
     * null, empty or non-numeric text such as "abc" gives 0.
     */
    public long getSenderId() {
        if (!TextUtils.isEmpty(super.getFrom())) {
            try {
                return Long.parseLong(super.getFrom());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
        }

        return 0;
    }

    public void setSenderId(long senderId) {
        // Stored as decimal text, so setSenderId(42) makes getFrom() return "42".
        super.setFrom(String.valueOf(senderId));
    }

    public String getMessage() {
        return msgContent;
    }

    public void setMessage(String msg) {
        msgContent = msg;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public int getItype() {
        return itype;
    }

    /**
     * Maps a text code to an itype constant: "img" gives 2, and any unknown code gives ITYPE_ERROR
     * (-1).
     */
    public int getItype(String itypeText) {
        switch (itypeText) {
            case "txt":
                return ITYPE_TEXT;
            case "img":
                return ITYPE_IMAGE;
            case "alert":
                return ITYPE_ALERT;
            case "custom":
                return ITYPE_CUSTOM;
            case "raw":
                return ITYPE_RAW;
            default:
                return ITYPE_ERROR;
        }
    }

    /**
     * Inverse of getItype(String), except that unknown values, ITYPE_ERROR included, fall back to
     * "txt"; so -1 becomes "txt", which reads back as 0.
     */
    public String getItypeText(int itype) {
        switch (itype) {
            case ITYPE_ALERT:
                return "alert";
            case ITYPE_TEXT:
                return "txt";
            case ITYPE_IMAGE:
                return "img";
            case ITYPE_RAW:
               return  "raw";
            case ITYPE_CUSTOM:
                return "custom";
            default:
                return "txt";
        }
    }

    public void setItype(int itype) {
        this.itype = itype;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getMaxVersion() {
        return maxVersion;

    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return this.showType;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(String extraMsg){
        this.extraMsg = extraMsg;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public void setIsFromMe(boolean isFromMe) {
        fromMe = isFromMe;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    // 仅当媒体对象与消息类型匹配时返回
    public <T> T  getMediaModel() {
        // The cast to T is unchecked, so a caller expecting the wrong model type gets a
        // ClassCastException at its own assignment, not here; an ITYPE_IMAGE message holding a
        // RawModel returns null.
        if (mediaModel == null){
            return null;
        }

        if (itype == ITYPE_IMAGE && mediaModel instanceof ImageModel) {
         return (T)mediaModel;

        } else if (itype == ITYPE_RAW && mediaModel instanceof RawModel) {
            return (T)mediaModel;

        } else if (itype == ITYPE_CUSTOM && mediaModel instanceof CustomModel) {
            return (T)mediaModel;

        }

        return null;
    }

    public void setMediaModel(BaseModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    /**
     * Builds the JSON body. It starts from the current body when that is non-empty, otherwise from
     * an empty object, and then overwrites the seven message keys, so other keys already in the
     * body survive. The body field itself is not changed; the result is only returned.
     */
    public String convertFieldToJson() {
        try {
            JSONObject json;
            if (TextUtils.isEmpty(getBody())) {
                json = new JSONObject();
            } else {
                // If the existing body isn't valid JSON, this throws JSONException and the method
                // returns an empty string.
                json = new JSONObject(getBody());
            }
            json.put(BODY_KEY_TYPE, getItypeText(getItype()));
            // With org.json, putting a null value removes the key, so unset text fields are absent
            // from the result rather than written as null.
            json.put(BODY_KEY_MSG, getMessage());
            json.put(BODY_KEY_NICKNAME, getSenderNick());
            json.put(BODY_KEY_MINVERSION, getMinVersion());
            json.put(BODY_KEY_MAXVERSION, getMaxVersion());
            json.put(BODY_KEY_SHOWTYPE, getShowType());
            json.put(BODY_KEY_EXTRAMSG, getExtraMsg());
            return json.toString();
        } catch (JSONException e) {
            if (DebugLog.isDebug()) {
                DebugLog.log("convertFieldToJson", e.getMessage());
            }
            return "";
        }
    }

    @Override
    public int compareTo(BusinessMessage o) {
        // Orders by date alone, oldest first: for dates 100 and 200 the first compared to the
        // second gives -1, and equal dates give 0 even for different messages.
        if (this.getDate() == o.getDate()) {
            return 0;
        } else if (this.getDate() > o.getDate()) {
            return 1;
        } else {
            return -1;
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BusinessMessage> CREATOR = new Creator<BusinessMessage>() {
        @Override
        public BusinessMessage createFromParcel(Parcel in) {
            return new BusinessMessage(in);
        }

        @Override
        public BusinessMessage[] newArray(int size) {
            return new BusinessMessage[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Two messages are equal only when both ids are non-empty, the ids match and both have the
        // same fromMe flag; a message without an id is never equal to another message.
        if (!(obj instanceof BusinessMessage)) {
            return false;
        }
        BusinessMessage message = (BusinessMessage) obj;
        if (TextUtils.isEmpty(this.getMessageId()) || TextUtils.isEmpty(message.getMessageId())) {
            return false;
        }
        if (TextUtils.equals(this.getMessageId(), message.getMessageId())) {
            if(this.fromMe == message.isFromMe()){
                return true;
            }else{
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses only messageId, which stays consistent with equals because equal messages share an
        // id; fromMe is left out, so a sent copy and a received copy with the same id share a hash
        // bucket.
        return 31 + this.getMessageId().hashCode();
    }

    public String getMessageDetailInfo() {
        // Builds a debug string; the media model goes through getMediaModel, so a model that
        // doesn't fit itype shows as null.
        return "BusinessMessage =\n{business:"+ getBusiness() +
                "senderNick:"+ getSenderNick() +
                ",sessionId:" + getSessionId() +
                ",messageId:" + getMessageId() +
                ",minVersion:" + getMinVersion() +
                ",maxVersion:" + getMaxVersion() +
                ",showType:" + getShowType() +
                ",extraMsg:" + getExtraMsg() +
                ",groupId:" + getGroupId() +
                ",body:" + getBody() +
                ",date:" + getDate() +
                ",from:" + getFrom() +
                ",to:" + getTo() +
                ",type:" + getItype() +
                ",isRead:" + isRead() +
                ",fromMe:" + isFromMe() +
                ",isShow:" + isShow() +
                ",mediaModel:" + String.valueOf((Object) getMediaModel()) +
                "}";
    }
}
