/*
 * Parcelable wrapper for a single return value, built with fromValue and read back with getValue.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

class IPCInvokeResult extends IPCBase implements Parcelable {

    public static IPCInvokeResult fromValue(Object value) {
        IPCInvokeResult res = new IPCInvokeResult();
        res.value = value;
        return res;
    }

    private Object value;

    Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeValue(dest, value);
    }

    /**
     * The no-arg constructor leaves value null.
     */
    public IPCInvokeResult() {}

    protected IPCInvokeResult(Parcel in) {
        this.value = readValue(in);
    }

    static final Creator<IPCInvokeResult> CREATOR = new Creator<IPCInvokeResult>() {
        @Override
        public IPCInvokeResult createFromParcel(Parcel source) {
            return new IPCInvokeResult(source);
        }

        @Override
        public IPCInvokeResult[] newArray(int size) {
            return new IPCInvokeResult[size];
        }
    };
}
