/*
 * Parcelable holder for one value that is written into its own temporary Parcel and nested into
 * the outer one.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

public class IPCLargeData<T> extends IPCBase implements Parcelable {

    private T data;

    public IPCLargeData() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Parcel p = Parcel.obtain();
        p.writeValue(data);
        writeNested(dest, p);
        p.recycle();
    }

    protected IPCLargeData(Parcel in) {
        this.data = (T) readNested(in);
    }

    public static final Creator<IPCLargeData> CREATOR = new Creator<IPCLargeData>() {
        @Override
        public IPCLargeData createFromParcel(Parcel source) {
            return new IPCLargeData(source);
        }

        @Override
        public IPCLargeData[] newArray(int size) {
            return new IPCLargeData[size];
        }
    };
}
