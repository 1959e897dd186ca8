/*
 * Holds an access token and its expiry as parsed by Gson, and carries them between Android
 * components as a Parcelable.
 */
package com.velreren.game.live.watchtogether.source;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccessToken implements Parcelable {

    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("expiresAt")
    public long expiresAt;

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel in) {
            return new AccessToken(in);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }

    };

    public AccessToken() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills an existing instance. It reads in the same order writeToParcel writes, the string and
     * then the long.
     */
    public void readFromParcel(Parcel parcel) {
        accessToken = parcel.readString();
        expiresAt = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor and readFromParcel, or the fields read back
        // wrong.
        dest.writeString(accessToken);
        dest.writeLong(expiresAt);
    }

    protected AccessToken(Parcel in) {
        accessToken = in.readString();
        expiresAt = in.readLong();
    }

}
