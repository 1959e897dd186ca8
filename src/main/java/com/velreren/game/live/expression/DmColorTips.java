/*
 * Holds six VIP tip strings that Gson fills from the keys in the SerializedName annotations, and
 * carries them between Android components as a Parcelable. writeToParcel, readFromParcel and the
 * Parcel constructor all use the same field order, and that shared order is what keeps them
 * compatible. Adding or moving a field in one of them requires the same change in the other two.
 */
package com.velreren.game.live.expression;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DmColorTips implements Parcelable {
    @SerializedName("vipTip")
    private String vipTip;
    @SerializedName("vipText")
    private String vipText;
    @SerializedName("vipLevelTip")
    private String vipLevelTip;
    @SerializedName("vipLevelText")
    private String vipLevelText;
    @SerializedName("vipLowLevelTip")
    private String vipLowLevelTip;
    @SerializedName("vipLowLevelText")
    private String vipLowLevelText;

    public String getVipLevelText() {
        return vipLevelText;
    }

    public String getVipLevelTip() {
        return vipLevelTip;
    }

    public String getVipLowLevelText() {
        return vipLowLevelText;
    }

    public String getVipLowLevelTip() {
        return vipLowLevelTip;
    }

    public String getVipText() {
        return vipText;
    }

    public String getVipTip() {
        return vipTip;
    }

    public DmColorTips() {
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vipTip);
        dest.writeString(this.vipText);
        dest.writeString(this.vipLevelTip);
        dest.writeString(this.vipLevelText);
        dest.writeString(this.vipLowLevelTip);
        dest.writeString(this.vipLowLevelText);
    }

    /**
     * Refills an existing instance, reading the strings in exactly the order writeToParcel wrote
     * them.
     */
    public void readFromParcel(Parcel source) {
        this.vipTip = source.readString();
        this.vipText = source.readString();
        this.vipLevelTip = source.readString();
        this.vipLevelText = source.readString();
        this.vipLowLevelTip = source.readString();
        this.vipLowLevelText = source.readString();
    }

    protected DmColorTips(Parcel in) {
        this.vipTip = in.readString();
        this.vipText = in.readString();
        this.vipLevelTip = in.readString();
        this.vipLevelText = in.readString();
        this.vipLowLevelTip = in.readString();
        this.vipLowLevelText = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * protected Parcel constructor and sizes arrays on request.
     */
    public static final Parcelable.Creator<DmColorTips> CREATOR = new Parcelable.Creator<DmColorTips>() {
        @Override
        public DmColorTips createFromParcel(Parcel source) {
            return new DmColorTips(source);
        }

        @Override
        public DmColorTips[] newArray(int size) {
            return new DmColorTips[size];
        }
    };
}
