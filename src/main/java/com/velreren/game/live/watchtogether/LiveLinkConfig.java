/*
 * Holds a live link configuration that Gson fills from JSON keys matching the field names, and
 * that is passed between Android components as a Parcelable. Apart from what Gson or the Parcel
 * constructor writes, values are only read, through getters. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, so a new field must be added to both in the same
 * position.
 */
package com.velreren.game.live.watchtogether;

import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.live.push.ui.net.data.BobojiLayoutInfo;
import com.velreren.live.push.ui.net.data.LiveLinkUser;
import com.velreren.live.push.ui.net.data.VolumeDetail;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LiveLinkConfig implements Parcelable {

    @SerializedName("requestInterval")
    private long requestInterval;

    /**
     * 开始时间
     */
    @SerializedName("startTime")
    private long startTime;

    /**
     * 连麦状态
     */
    @SerializedName("linkStatus")
    private int linkStatus;

    /**
     * layoutId
     */
    @SerializedName("layoutId")
    private int layoutId;

    @SerializedName("micVolume")
    private int micVolume;

    /**
     * 连麦列表
     */
    @SerializedName("userList")
    private List<LiveLinkUser> userList;

    @SerializedName("volumeList")
    private List<VolumeDetail> volumeList;

    @SerializedName("bobojiLayoutInfo")
    private BobojiLayoutInfo bobojiLayoutInfo;

    /**
     * Gives reflection-based deserialisers such as Gson a no-arg constructor; the lists and
     * bobojiLayoutInfo stay null until they are filled.
     */
    public LiveLinkConfig() {
    }

    /**
     * Reads two longs, then three ints, then two typed lists, then the nested parcelable, which
     * mirrors writeToParcel; createTypedArrayList returns null where a null list was written.
     */
    protected LiveLinkConfig(Parcel in) {
        requestInterval = in.readLong();
        startTime = in.readLong();
        linkStatus = in.readInt();
        layoutId = in.readInt();
        micVolume = in.readInt();
        userList = in.createTypedArrayList(LiveLinkUser.CREATOR);
        volumeList = in.createTypedArrayList(VolumeDetail.CREATOR);
        // Passing BobojiLayoutInfo's class loader lets the nested object's CREATOR be found when
        // unparcelling happens in another context.
        bobojiLayoutInfo = in.readParcelable(BobojiLayoutInfo.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; the system uses it to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<LiveLinkConfig> CREATOR = new Creator<LiveLinkConfig>() {
        @Override
        public LiveLinkConfig createFromParcel(Parcel in) {
            return new LiveLinkConfig(in);
        }

        @Override
        public LiveLinkConfig[] newArray(int size) {
            return new LiveLinkConfig[size];
        }
    };

    public long getRequestInterval() {
        return requestInterval;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getLinkStatus() {
        return linkStatus;
    }

    public List<LiveLinkUser> getUserList() {
        return userList;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getMicVolume() {
        return micVolume;
    }

    public List<VolumeDetail> getVolumeList() {
        return volumeList;
    }

    public BobojiLayoutInfo getBobojiLayoutInfo() {
        return bobojiLayoutInfo;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(requestInterval);
        parcel.writeLong(startTime);
        parcel.writeInt(linkStatus);
        parcel.writeInt(layoutId);
        parcel.writeInt(micVolume);
        parcel.writeTypedList(userList);
        parcel.writeTypedList(volumeList);
        // The write flags are passed through unchanged to the nested parcelable.
        parcel.writeParcelable(bobojiLayoutInfo, i);
    }
}
