/*
 * Describes one participant in a link: an id, a UserType, a LinkStatusEnum and an integer uid. It
 * is built by Gson, by the four-argument constructor or from a Parcel. linkStatus and agoraUid
 * have setters and can change after creation; the id and user type cannot.
 */
package com.velreren.live.push.ui.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveLinkUser implements Parcelable {

    /**
     * Stores the arguments as given without null checks, so any of the three references may be
     * null.
     */
    public LiveLinkUser(String mcuUserId, UserType userType, LinkStatusEnum linkStatusEnum, int agoraUid) {
        this.mcuUserId = mcuUserId;
        this.userType = userType;
        this.linkStatus = linkStatusEnum;
        this.agoraUid = agoraUid;
    }

    @SerializedName("mcuUserId")
    private String mcuUserId;//用户id
    @SerializedName("userType")
    private UserType userType;
    @SerializedName("linkStatus")
    private LinkStatusEnum linkStatus;
    @SerializedName("agoraUid")
    private int agoraUid;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAgoraUid() {
        return agoraUid;
    }

    public LinkStatusEnum getLinkStatus() {
        return linkStatus;
    }

    public String getMcuUserId() {
        return mcuUserId;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setAgoraUid(int agoraUid) {
        this.agoraUid = agoraUid;
    }

    public void setLinkStatus(LinkStatusEnum linkStatus) {
        this.linkStatus = linkStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mcuUserId);
        // userType is written with writeParcelable and linkStatus with writeSerializable. The
        // constructor below must read them with the matching calls, readParcelable and
        // readSerializable, in the same order.
        dest.writeParcelable(this.userType, flags);
        dest.writeSerializable(this.linkStatus);
        dest.writeInt(this.agoraUid);
    }

    public LiveLinkUser() {
    }

    protected LiveLinkUser(Parcel in) {
        this.mcuUserId = in.readString();
        this.userType = in.readParcelable(UserType.class.getClassLoader());
        this.linkStatus = (LinkStatusEnum) in.readSerializable();
        this.agoraUid = in.readInt();
    }

    public static final Parcelable.Creator<LiveLinkUser> CREATOR = new Parcelable.Creator<LiveLinkUser>() {
        @Override
        public LiveLinkUser createFromParcel(Parcel source) {
            return new LiveLinkUser(source);
        }

        @Override
        public LiveLinkUser[] newArray(int size) {
            return new LiveLinkUser[size];
        }
    };
}
