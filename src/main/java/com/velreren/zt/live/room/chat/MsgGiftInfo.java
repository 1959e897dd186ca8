/*
 * Holds one gift's identity, pricing, combo counters, display settings and sender details, filled
 * by Gson from the JSON and moved between Android components as a Parcel. The constructor taking a
 * Parcel must read fields in exactly the order writeToParcel writes them, and the platform reaches
 * that constructor through CREATOR. Only some fields have getters; the rest pass through parsing
 * and parceling unchanged.
 */
package com.velreren.zt.live.room.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable gift payload carried by a chat message. The SerializedName keys are the short wire names,
 * so renaming a Java field is safe but changing a key breaks parsing.
 */
public class MsgGiftInfo implements Parcelable {
    @SerializedName("gd")
    private long giftId;
    @SerializedName("gn")
    private String giftName;
    @SerializedName("gi")
    private String giftImage;
    @SerializedName("gg")
    private String giftGroup;
    @SerializedName("gsm")
    private String giftSmallImage;
    @SerializedName("gdn")
    private int giftDiamond = 0;
    @SerializedName("gp")
    private long giftPrice = 0;
    @SerializedName("ct")
    private int comboCount = 0;
    @SerializedName("ht")
    private int hitTimes = 0;
    @SerializedName("gst")
    private int giftStyle = 0;
    @SerializedName("gsh")
    private int giftShowType = 0;
    @SerializedName("hbt")
    private int hitBatchTime = 0;

    @SerializedName("gf")
    private int giftFlag;
    @SerializedName("sne")
    private String senderName;
    @SerializedName("si")
    private String senderIcon;
    @SerializedName("gds")
    private int giftDisplayStyle = 0;

    /**
     * Free-form string pairs read from the "va" object; Gson chooses its own Map implementation
     * here, while the Parcel constructor always builds a HashMap.
     */
    @SerializedName("va")
    private Map<String, String> extraValues;
    @SerializedName("vu")
    private String videoUrl;

    public long getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getGiftGroup() {
        return giftGroup;
    }

    public int getGiftDiamond() {
        return giftDiamond;
    }

    public long getGiftPrice() {
        return giftPrice;
    }

    /**
     * The number of gifts in this message, sent as "ct".
     */
    public int getGiftCount() {
        return comboCount;
    }

    public int getHitTimes() {
        return hitTimes;
    }

    public int getGiftStyle() {
        return giftStyle;
    }

    public int getGiftShowType() {
        return giftShowType;
    }

    public String getSenderIcon() {
        return senderIcon;
    }

    public String getSenderName() {
        // Returns an empty string instead of null when no sender name was sent, so callers can
        // display or concatenate it directly.
        return senderName == null ? "" : senderName;
    }

    public MsgGiftInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the binary layout: each read in MsgGiftInfo(Parcel) must pair with the
        // write at the same position and of the same width. For example, giftPrice is written with
        // writeLong and so must be read with readLong, or every later field is read from the wrong
        // offset.
        dest.writeLong(this.giftId);
        dest.writeString(this.giftName);
        dest.writeString(this.giftImage);
        dest.writeString(this.giftGroup);
        dest.writeString(this.giftSmallImage);
        dest.writeInt(this.giftDiamond);
        dest.writeLong(this.giftPrice);
        dest.writeInt(this.comboCount);
        dest.writeInt(this.hitTimes);
        dest.writeInt(this.giftStyle);
        dest.writeInt(this.giftShowType);
        dest.writeInt(this.hitBatchTime);
        dest.writeInt(this.giftFlag);
        dest.writeString(this.senderName);
        dest.writeString(this.senderIcon);
        dest.writeInt(this.giftDisplayStyle);
        dest.writeMap(this.extraValues);
        dest.writeString(this.videoUrl);
    }

    protected MsgGiftInfo(Parcel in) {
        this.giftId = in.readLong();
        this.giftName = in.readString();
        this.giftImage = in.readString();
        this.giftGroup = in.readString();
        this.giftSmallImage = in.readString();
        this.giftDiamond = in.readInt();
        this.giftPrice = in.readLong();
        this.comboCount = in.readInt();
        this.hitTimes = in.readInt();
        this.giftStyle = in.readInt();
        this.giftShowType = in.readInt();
        this.hitBatchTime = in.readInt();
        this.giftFlag = in.readInt();
        this.senderName = in.readString();
        this.senderIcon = in.readString();
        this.giftDisplayStyle = in.readInt();
        // A fresh HashMap is filled in place, so extraValues is never null on a parceled copy. The
        // null class loader is enough here because the keys and values are Strings.
        this.extraValues = new HashMap<>();
        in.readMap(this.extraValues, null);
        this.videoUrl = in.readString();
    }

    public static final Creator<MsgGiftInfo> CREATOR = new Creator<MsgGiftInfo>() {
        @Override
        public MsgGiftInfo createFromParcel(Parcel source) {
            return new MsgGiftInfo(source);
        }

        @Override
        public MsgGiftInfo[] newArray(int size) {
            return new MsgGiftInfo[size];
        }
    };
}
