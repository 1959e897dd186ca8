/*
 * Base envelope shared by message types: sender and receiver ids, time, raw body, message and
 * store ids, group id, recall state, @ list, send state, encryption type and origin. Setters
 * return this for chaining, typed as CommonMessage, so a chain on a subclass loses the subclass
 * type after the first setter. writeToParcel and the Parcel constructor handle the fields in one
 * fixed order, and subclasses append their own fields after calling them.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonMessage implements Parcelable  , Serializable {

    /*标记成功被撤回的消息*/
    public static final int STORE_STATUS_NORMAL  = 0;
    public static final int STORE_STATUS_REVOKED = 1;
    public static final int STORE_STATUS_DELETED = 2;        // 删除消息状态

    /*消息状态：未知*/
    public static final int STATUS_UNKNOW    = 100;

    /*消息状态：正在发送中*/
    public static final int STATUS_SENDING    = 101;

    /*消息发送状态：消息发送成功后后端又回调*/
    public static final int STATUS_SENT = 102;

    /*消息发送状态：消息发送超时*/
    public static final int STATUS_TIMEOUT = 103;

    /*消息发送状态：消息发送失败*/
    public static final int STATUS_FAILED = 104;

    public static final int STATUS_HTTP_SENT = 105;

    /*一、基本信息字段*/
    //消息发送时间
    protected long date;
    //消息内容 转json
    protected String body;
    protected String hint;
    //发送者id
    protected String from;
    //接受者id
    protected String to;
    //消息id
    protected String messageId;
    //群消息特有字段
    protected String groupId;
    //在线消息id
    protected long storeId;
    //消息撤回状态
    protected int storeStatus;
    //消息中@的人的列表
    protected List<String> atList;
    //消息发送状态
    protected int sendStatus;
    //加密类型
    protected int encryptType;
    //是否来自云端存储
    protected boolean isFromCloudStore;
    //业务属性
    protected String business;

    /**
     * Only the body is set; every other field keeps its Java default (0, false or null) until a
     * setter runs.
     */
    public CommonMessage(String body) {
        this.body = body;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to either method
     * must be mirrored in the other and in every subclass that reads after it.
     */
    protected CommonMessage(Parcel in) {
        date = in.readLong();
        body = in.readString();
        hint = in.readString();
        from = in.readString();
        to = in.readString();
        messageId = in.readString();
        groupId = in.readString();
        storeId = in.readLong();
        storeStatus = in.readInt();
        // createStringArrayList returns null when a null list was written, so atList may still be
        // null here; getAtList covers that case.
        atList = in.createStringArrayList();
        sendStatus = in.readInt();
        encryptType = in.readInt();
        // The flag travels as one byte, and any nonzero value reads as true.
        isFromCloudStore = in.readByte() != 0;
        business = in.readString();
    }

    public String getHint() {
        return hint;
    }

    public CommonMessage setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public boolean isFromGroup(){
        // A null or empty groupId means the message is not from a group; any other value, even
        // whitespace, counts as a group.
        if(TextUtils.isEmpty(groupId)){
            return false;
        }
        return true;
    }

    public String getGroupId() {
        return groupId;
    }

    public CommonMessage setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public long getDate() {
        return date;
    }

    public CommonMessage setDate(long date) {
        this.date = date;
        return this;
    }

    public String getBody() {
        return body;
    }

    public CommonMessage setBody(String body) {
        this.body = body;
        return this;
    }

    public String getTo() {
        return to;
    }

    public CommonMessage setTo(String to) {
        this.to = to;
        return this;
    }

    public String getMessageId() {
        return messageId;
    }

    public CommonMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getFrom() {
        return from;
    }

    public CommonMessage setFrom(String from) {
        this.from = from;
        return this;
    }

    public long getStoreId() {
        return storeId;
    }

    public CommonMessage setStoreId(long storeId){
        this.storeId = storeId;
        return this;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public CommonMessage setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
        return this;
    }

    public List<String> getAtList() {
        // Creates and keeps an empty list on first access, so callers never get null and may add
        // to the returned list directly; after this, parceling writes an empty list rather than
        // null.
        if(atList==null){
            atList = new ArrayList<>();
        }
        return atList;
    }

    /**
     * Keeps the given reference, so later changes to the caller's list show up here; passing null
     * brings the lazy creation in getAtList back into play.
     */
    public CommonMessage setAtList(List<String> atList) {
        this.atList = atList;
        return this;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public CommonMessage setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
        return this;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public CommonMessage setEncryptType(int encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public boolean isFromCloudStore() {
        return isFromCloudStore;
    }

    public CommonMessage setFromCloudStore(boolean fromCloudStore) {
        isFromCloudStore = fromCloudStore;
        return this;
    }

    public String getBusiness() {
        return business;
    }

    public CommonMessage setBusiness(String business) {
        this.business = business;
        return this;
    }

    /**
     * 是否为命令消息
     * @return boolean
     */
    public boolean isCommand() {
        // Compares the sender id with a fixed literal using TextUtils.equals, so a null sender
        // gives false.
        return TextUtils.equals("1296604560", getFrom());
    }

    public static final String PAOPAO = "paopao";
    public static final String FYT ="fyt";
    public static final String DANMU ="dm";

    @Override
    public String toString() {
        // body is read through getBody, so a subclass overriding it changes this output.
        return "BaseMessage{" +
                "atList=" + atList +
                ", date=" + date +
                ", body='" + getBody() + '\'' +
                ", hint='" + hint + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", messageId='" + messageId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", storeId=" + storeId +
                ", storeStatus=" + storeStatus +
                ", sendStatus=" + sendStatus +
                ", encryptType=" + encryptType +
                ", isFromCloudStore=" + isFromCloudStore +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields and their order here define the parcel layout; subclasses that call this
        // write their own fields after it.
        dest.writeLong(date);
        dest.writeString(body);
        dest.writeString(hint);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(messageId);
        dest.writeString(groupId);
        dest.writeLong(storeId);
        dest.writeInt(storeStatus);
        dest.writeStringList(atList);
        dest.writeInt(sendStatus);
        dest.writeInt(encryptType);
        dest.writeByte((byte) (isFromCloudStore ? 1 : 0));
        dest.writeString(business);
    }

    /**
     * Builds plain CommonMessage objects; a subclass parcel must be read with that subclass's own
     * CREATOR, since this one reads only the base fields.
     */
    public static final Creator<CommonMessage> CREATOR = new Creator<CommonMessage>() {
        @Override
        public CommonMessage createFromParcel(Parcel in) {
            return new CommonMessage(in);
        }

        @Override
        public CommonMessage[] newArray(int size) {
            return new CommonMessage[size];
        }
    };
}
