/*
 * Holds four connection values that Gson reads from the JSON keys appId, channel, agoraUid and
 * pubToken, and carries them between Android components as a Parcelable. Since a Parcel stores
 * values by position and not by name, writeToParcel and the Parcel constructor must handle the
 * fields in the same order: appId, channel, agoraUid, pubToken.
 */
package com.velreren.live.push.ui.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AgoraDetail implements Parcelable{

    @SerializedName("appId")
    private String appId;
    @SerializedName("channel")
    private String channel;
    @SerializedName("agoraUid")
    private int agoraUid;
    @SerializedName("pubToken")
    private String pubToken;

    public AgoraDetail(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAgoraUid() {
        return agoraUid;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPubToken() {
        return pubToken;
    }

    /**
     * pubToken is the only field with a setter, so it is the one value that can be replaced after
     * parsing or unparcelling.
     */
    public void setPubToken(String pubToken) {
        this.pubToken = pubToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.channel);
        dest.writeInt(this.agoraUid);
        dest.writeString(this.pubToken);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Swapping two readString calls would silently
     * swap the two values rather than fail.
     */
    protected AgoraDetail(Parcel in) {
        this.appId = in.readString();
        this.channel = in.readString();
        this.agoraUid = in.readInt();
        this.pubToken = in.readString();
    }

    public static final Creator<AgoraDetail> CREATOR = new Creator<AgoraDetail>() {
        @Override
        public AgoraDetail createFromParcel(Parcel source) {
            return new AgoraDetail(source);
        }

        @Override
        public AgoraDetail[] newArray(int size) {
            return new AgoraDetail[size];
        }
    };
}
