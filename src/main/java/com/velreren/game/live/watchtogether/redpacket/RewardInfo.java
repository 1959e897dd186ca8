/*
 * One prize entry shown to a winner. Gson reads it from rewardInfos JSON, and as a Parcelable it
 * can also be passed between Android components. The Parcel constructor, readFromParcel and
 * writeToParcel all use the order name, desc, picture, copyField, androidLink, close, bt. That
 * order must stay the same in all three, because Parcel reads values by position.
 */
package com.velreren.game.live.watchtogether.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.zt.live.base.biz.BizJumpData;

import com.google.gson.annotations.SerializedName;

public class RewardInfo implements Parcelable {

    /**
     * 礼物名称
     */
    @SerializedName("name")
    private String name;

    /**
     * 礼物描述
     */
    @SerializedName("desc")
    private String desc;

    /**
     * 礼物图片
     */
    @SerializedName("picture")
    private String picture;

    /**
     * 可复制的口令文案
     */
    @SerializedName("copyField")
    private String copyField;

    @SerializedName("androidLink")
    private BizJumpData androidLink;

    /**
     * 点击"按钮"后，是否直接关闭弹窗(0是不关闭，1是关闭)
     */
    @SerializedName("close")
    private int close;

    /**
     * 按钮文案
     */
    @SerializedName("bt")
    private String bt;

    protected RewardInfo(Parcel in) {
        name = in.readString();
        desc = in.readString();
        picture = in.readString();
        copyField = in.readString();
        // BizJumpData's own class loader is passed so the nested Parcelable can be rebuilt.
        androidLink = in.readParcelable(BizJumpData.class.getClassLoader());
        close = in.readInt();
        bt = in.readString();
    }

    /**
     * No-argument constructor used by Gson and for building instances by hand.
     */
    public RewardInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    public BizJumpData getAndroidLink() {
        return androidLink;
    }

    public String getBt() {
        return bt;
    }

    public String getCopyField() {
        return copyField;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Only a server value of 1 closes the dialog; 0 or any other value keeps it open.
     */
    public boolean isCloseDialog() {
        return close == 1;
    }

    /**
     * Overwrites every field of this existing instance, in the same order writeToParcel wrote
     * them.
     */
    public void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        desc = parcel.readString();
        picture = parcel.readString();
        copyField = parcel.readString();
        androidLink = parcel.readParcelable(BizJumpData.class.getClassLoader());
        close = parcel.readInt();
        bt = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(desc);
        parcel.writeString(picture);
        parcel.writeString(copyField);
        parcel.writeParcelable(androidLink, i);
        parcel.writeInt(close);
        parcel.writeString(bt);
    }

    /**
     * Android needs CREATOR to rebuild instances from a Parcel. It delegates to the Parcel
     * constructor.
     */
    public static final Creator<RewardInfo> CREATOR = new Creator<RewardInfo>() {
        @Override
        public RewardInfo createFromParcel(Parcel in) {
            return new RewardInfo(in);
        }

        @Override
        public RewardInfo[] newArray(int size) {
            return new RewardInfo[size];
        }
    };
}
