package org.velreren.video.module.playrecord.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One play record (what was watched and how far), carried by PlayRecordExBean across processes;
 * the bean reads none of its keys.
 */
public class RC implements Parcelable {

    public RC() {
    }

    protected RC(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<RC> CREATOR = new Creator<RC>() {
        @Override
        public RC createFromParcel(Parcel in) {
            return new RC(in);
        }

        @Override
        public RC[] newArray(int size) {
            return new RC[size];
        }
    };
}
