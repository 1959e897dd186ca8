/*
 * Carries a single int type that can be passed through a Parcel; create builds an instance with
 * that type already set. writeToParcel and the Parcel constructor write and read that one int in
 * the same order.
 */
package com.iqiyi.passportsdk.mdevice;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyPwdCall implements Parcelable {
    public int type;

    public ModifyPwdCall() {
    }

    public static ModifyPwdCall create(int type) {
        ModifyPwdCall call = new ModifyPwdCall();
        call.type = type;
        return call;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
    }

    protected ModifyPwdCall(Parcel in) {
        this.type = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ModifyPwdCall> CREATOR = new Creator<ModifyPwdCall>() {
        @Override
        public ModifyPwdCall createFromParcel(Parcel source) {
            return new ModifyPwdCall(source);
        }

        @Override
        public ModifyPwdCall[] newArray(int size) {
            return new ModifyPwdCall[size];
        }
    };
}
