/*
 * Describes a single prop gift: who sent it, its display data, its price and quantity, and several
 * timing fields. writeToParcel and the protected Parcel constructor walk one fixed sequence of
 * thirty-one fields that differs from the declaration order. Only the Parcel path fills the
 * private fields.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**泡泡赠送礼物实体*/
public class PPSendPropEntity implements Parcelable{

    private String userName, avatarUrl, nickname;

    private int flag;

    private int height;

    private int width;

    private int frameCount;

    private long receiveTime;

    private String targetId;

    /** 礼物标题*/
    private String title;

    private int sortOrder;

    private int type;

    private String description;

    /** 礼物跳转链接*/
    private String url;

    private String tag;

    private int subType;

    private String extra;

    private int status;

    private String iconUrl;

    private int level;

    /**
     * Defaults to "" for objects built with the no-arg constructor. The Parcel constructor
     * overwrites it with whatever string was written.
     */
    public String message = "";

    private int groupId;

    /**
     * Starts at 1 for new instances. When the object is rebuilt from a parcel, the written value
     * is used instead, including 0.
     */
    private int quantity = 1;


    private int price;

    private long expireTime;

    private long duration;

    /** 礼物创建时间*/
    private long createTime;


    private long sendTime;//赠送时间

    private int seq;//赠送序列号

    private boolean anonymous;//是否匿名

    private boolean vip;//是否vip


    public PPSendPropEntity() {
    }

    public static final Creator<PPSendPropEntity> CREATOR = new Creator<PPSendPropEntity>() {
        @Override
        public PPSendPropEntity createFromParcel(Parcel in) {
            return new PPSendPropEntity(in);


        }

        @Override
        public PPSendPropEntity[] newArray(int size) {
            return new PPSendPropEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order follows its own sequence, not the declaration order. The constructor below
     * reads in this same sequence; swapping or inserting a line in only one place misaligns every
     * later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(sendTime);
        parcel.writeInt(price);
        parcel.writeInt(type);
        parcel.writeString(iconUrl);
        parcel.writeInt(quantity);
        parcel.writeInt(status);
        parcel.writeLong(expireTime);
        parcel.writeString(message);
        parcel.writeString(nickname);
        parcel.writeString(avatarUrl);
        parcel.writeString(userName);
        parcel.writeLong(createTime);
        parcel.writeInt(level);
        parcel.writeLong(duration);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(frameCount);
        parcel.writeInt(sortOrder);
        parcel.writeString(description);
        parcel.writeInt(subType);
        parcel.writeInt(flag);
        parcel.writeString(tag);
        parcel.writeString(extra);
        // Booleans go out as a single byte, 1 or 0, and are read back as "nonzero means true".
        parcel.writeByte((byte) (anonymous?1:0));
        parcel.writeByte((byte) (vip?1:0));
        parcel.writeInt(seq);
        parcel.writeLong(receiveTime);
        parcel.writeString(targetId);
        parcel.writeInt(groupId);
        parcel.writeString(title);
        parcel.writeString(url);
    }


    /**
     * Reads the values back in the exact sequence of writeToParcel: sendTime first and url last.
     */
    protected PPSendPropEntity(Parcel in) {
        sendTime = in.readLong();
        price = in.readInt();
        type = in.readInt();
        iconUrl = in.readString();
        quantity = in.readInt();
        status = in.readInt();
        expireTime = in.readLong();
        message = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();
        userName = in.readString();
        createTime = in.readLong();
        level = in.readInt();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        frameCount = in.readInt();
        sortOrder = in.readInt();
        description = in.readString();
        subType = in.readInt();
        flag = in.readInt();
        tag = in.readString();
        extra = in.readString();
        anonymous = in.readByte() != 0;
        vip = in.readByte() != 0;
        seq = in.readInt();
        receiveTime = in.readLong();
        targetId = in.readString();
        groupId = in.readInt();
        title = in.readString();
        url = in.readString();
    }
}
