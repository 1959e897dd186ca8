/*
 * Wraps the raw text of a message's extras so it can travel as one Parcelable value and be parsed
 * later, on demand, by MsgInfo.
 */
package com.velreren.zt.live.room.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgJsonStr implements Parcelable {
    private String jsonStr;

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public MsgJsonStr() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single string is the whole parcel layout, matched by the read in
        // MsgJsonStr(Parcel).
        dest.writeString(this.jsonStr);
    }

    protected MsgJsonStr(Parcel in) {
        this.jsonStr = in.readString();
    }

    public static final Parcelable.Creator<MsgJsonStr> CREATOR = new Parcelable.Creator<MsgJsonStr>() {
        @Override
        public MsgJsonStr createFromParcel(Parcel source) {
            return new MsgJsonStr(source);
        }

        @Override
        public MsgJsonStr[] newArray(int size) {
            return new MsgJsonStr[size];
        }
    };
}
