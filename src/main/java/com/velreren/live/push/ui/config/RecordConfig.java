package com.velreren.live.push.ui.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stream's video settings as the live screens hand them on: the backend's record config
 * (size, bitrates, frame rates), carried through a Parcel with the rest of RecordInfo.
 */
public class RecordConfig extends com.velreren.data.result.broadcast.RecordConfig implements Parcelable {

    public RecordConfig() {
    }

    protected RecordConfig(Parcel in) {
        setWidth(in.readInt());
        setHeight(in.readInt());
        setBitrate(in.readInt());
        setMinBitrate(in.readInt());
        setMaxBitrate(in.readInt());
        setFrameRate(in.readInt());
        setMinFrameRate(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getWidth());
        dest.writeInt(getHeight());
        dest.writeInt(getBitrate());
        dest.writeInt(getMinBitrate());
        dest.writeInt(getMaxBitrate());
        dest.writeInt(getFrameRate());
        dest.writeInt(getMinFrameRate());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordConfig> CREATOR = new Creator<RecordConfig>() {
        @Override
        public RecordConfig createFromParcel(Parcel in) {
            return new RecordConfig(in);
        }

        @Override
        public RecordConfig[] newArray(int size) {
            return new RecordConfig[size];
        }
    };
}
