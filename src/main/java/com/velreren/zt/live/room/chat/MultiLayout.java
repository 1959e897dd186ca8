/*
 * Carries a layout id and a quality plan id parsed from JSON and passed between components as a
 * Parcel.
 */
package com.velreren.zt.live.room.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MultiLayout implements Parcelable {
    @SerializedName("id")
    private int layoutId;
    @SerializedName("qpId")
    private long qualityPlanId;

    public MultiLayout() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An int followed by a long is the parcel layout, so MultiLayout(Parcel) must read them
        // back with readInt and then readLong, in this order.
        dest.writeInt(this.layoutId);
        dest.writeLong(this.qualityPlanId);
    }

    protected MultiLayout(Parcel in) {
        this.layoutId = in.readInt();
        this.qualityPlanId = in.readLong();
    }

    public static final Parcelable.Creator<MultiLayout> CREATOR = new Parcelable.Creator<MultiLayout>() {
        @Override
        public MultiLayout createFromParcel(Parcel source) {
            return new MultiLayout(source);
        }

        @Override
        public MultiLayout[] newArray(int size) {
            return new MultiLayout[size];
        }
    };
}
