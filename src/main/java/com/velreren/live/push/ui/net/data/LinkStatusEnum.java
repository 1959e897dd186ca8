/*
 * Lists five link states, each with an integer code and a display string. Gson maps the JSON
 * strings "0" to "4" through @SerializedName, and fromInt maps an int code to its constant. As a
 * Parcelable it writes the ordinal, and because the codes 0 to 4 follow declaration order, ordinal
 * and value are equal. Reordering or inserting constants would make them differ.
 */
package com.velreren.live.push.ui.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum LinkStatusEnum implements Parcelable {
    //初始化
    @SerializedName("0")
    LIVE_LINK_INIT(0, "初始化"),
    //待连线
    @SerializedName("1")
    LIVE_LINK_READY(1, "待连线"),
    //连线中
    @SerializedName("2")
    LIVE_LINK_ING(2, "连线中"),
    //连线结束
    @SerializedName("3")
    LIVE_LINK_FINISH(3, "连线结束"),
    //连线全部结束
    @SerializedName("4")
    LIVE_LINK_ALL_FINISH(4, "连线全部结束");

    LinkStatusEnum(int value, String statusString) {
        this.value = value;
        this.statusString = statusString;
    }

    private final int value;
    private final String statusString;

    public static LinkStatusEnum fromInt(int value) {
        switch (value) {
            case 0:
                return LIVE_LINK_INIT;
            case 1:
                return LIVE_LINK_READY;
            case 2:
                return LIVE_LINK_ING;
            case 3:
                return LIVE_LINK_FINISH;
            case 4:
                return LIVE_LINK_ALL_FINISH;
            // Any unknown code, such as -1 or 7, falls back to LIVE_LINK_INIT instead of throwing.
            default:
                return LIVE_LINK_INIT;
        }
    }

    public int getValue() {
        return value;
    }

    public String getStatusString() {
        return statusString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<LinkStatusEnum> CREATOR = new Parcelable.Creator<LinkStatusEnum>() {
        @Override
        public LinkStatusEnum createFromParcel(Parcel source) {
            // Indexes values() directly, so an int outside 0 to 4 throws
            // ArrayIndexOutOfBoundsException here, unlike fromInt.
            return LinkStatusEnum.values()[source.readInt()];
        }

        @Override
        public LinkStatusEnum[] newArray(int size) {
            return new LinkStatusEnum[size];
        }
    };
}
