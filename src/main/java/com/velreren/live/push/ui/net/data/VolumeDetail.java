/*
 * Carries one volume report: a volume level together with the agoraUid and userId it belongs to,
 * parsed from JSON by Gson and passed between components as a Parcelable. Only a protected Parcel
 * constructor is declared, so outside code gets instances through Gson or CREATOR.
 */
package com.velreren.live.push.ui.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VolumeDetail implements Parcelable {
    /**
     * volume : 60
     * agoraUid : 1
     * userId : 1234
     */

    @SerializedName("volume")
    private int volume;
    @SerializedName("agoraUid")
    private int agoraUid;
    @SerializedName("userId")
    private long userId;

    /**
     * Reads must follow writeToParcel's order: int volume, int agoraUid, then long userId.
     * Swapping the long with an int would misalign every later read.
     */
    protected VolumeDetail(Parcel in) {
        volume = in.readInt();
        agoraUid = in.readInt();
        userId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAgoraUid() {
        return agoraUid;
    }

    public long getUserId() {
        return userId;
    }

    public int getVolume() {
        return volume;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(volume);
        parcel.writeInt(agoraUid);
        parcel.writeLong(userId);
    }

    public static final Creator<VolumeDetail> CREATOR = new Creator<VolumeDetail>() {
        @Override
        public VolumeDetail createFromParcel(Parcel in) {
            return new VolumeDetail(in);
        }

        @Override
        public VolumeDetail[] newArray(int size) {
            return new VolumeDetail[size];
        }
    };
}
