package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * The video that a cast device plays, handed between the cast module and its callers in events;
 * none of them reads its keys.
 */
@Keep
public class QimoVideoDesc implements Parcelable {

    public QimoVideoDesc() {
    }

    protected QimoVideoDesc(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<QimoVideoDesc> CREATOR = new Parcelable.Creator<QimoVideoDesc>() {
        @Override
        public QimoVideoDesc createFromParcel(Parcel in) {
            return new QimoVideoDesc(in);
        }

        @Override
        public QimoVideoDesc[] newArray(int size) {
            return new QimoVideoDesc[size];
        }
    };
}
