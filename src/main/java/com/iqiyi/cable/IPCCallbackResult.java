/*
 * Parcelable with final code, value and message fields for a callback result.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

class IPCCallbackResult extends IPCBase implements Parcelable {
    private final Object value;
    private final int code;
    private final String message;

    public IPCCallbackResult(int code, Object value, String message) {
        this.code = code;
        this.value = value;
        this.message = message;
    }

    int getCode() {
        return code;
    }

    String getMessage() {
        return message;
    }

    Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeValue(dest, this.value);
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    protected IPCCallbackResult(Parcel in) {
        this.value = readValue(in);
        this.code = in.readInt();
        this.message = in.readString();
    }

    /**
     * CREATOR rebuilds instances through the Parcel constructor.
     */
    public static final Creator<IPCCallbackResult> CREATOR = new Creator<IPCCallbackResult>() {
        @Override
        public IPCCallbackResult createFromParcel(Parcel source) {
            return new IPCCallbackResult(source);
        }

        @Override
        public IPCCallbackResult[] newArray(int size) {
            return new IPCCallbackResult[size];
        }
    };
}
