/*
 * A string-to-string HashMap that can cross a Parcel. It writes its entry count and then each key
 * and value, and the Parcel constructor reads them back in that same order.
 */
package com.velreren.zt.live.base.biz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a jump: each key and value of the link's params object, carried with it
 * through a Parcel.
 */
public class BizParamsEntity extends HashMap<String, String> implements Parcelable {

    public BizParamsEntity() {
    }

    protected BizParamsEntity(Parcel in) {
        // Reads the count, then that many key-value pairs. This must stay in step with
        // writeToParcel.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            put(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Entries go out in HashMap iteration order, so the order may differ after a round trip,
        // but every pair comes back.
        dest.writeInt(size());
        for (Map.Entry<String, String> entry : entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<BizParamsEntity> CREATOR = new Creator<BizParamsEntity>() {
        @Override
        public BizParamsEntity createFromParcel(Parcel in) {
            return new BizParamsEntity(in);
        }

        @Override
        public BizParamsEntity[] newArray(int size) {
            return new BizParamsEntity[size];
        }
    };
}
