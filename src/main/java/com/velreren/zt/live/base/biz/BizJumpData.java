/*
 * Moves a jump target (a path, an action and a parameter entity) through an Android Parcel and
 * rebuilds it with CREATOR.
 */
package com.velreren.zt.live.base.biz;

import android.os.Parcel;
import android.os.Parcelable;

public class BizJumpData implements Parcelable {
    private String path;
    private String action;
    private BizParamsEntity params;

    public BizJumpData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written as path, action, params, and the Parcel constructor reads them in
        // that same order, so the two methods must change together.
        parcel.writeString(this.path);
        parcel.writeString(this.action);
        parcel.writeParcelable(this.params, flags);
    }

    protected BizJumpData(Parcel parcel) {
        this.path = parcel.readString();
        this.action = parcel.readString();
        // The entity's class loader lets the nested object be rebuilt, and a null params written
        // here reads back as null.
        this.params = parcel.readParcelable(BizParamsEntity.class.getClassLoader());
    }

    public static final Creator<BizJumpData> CREATOR = new Creator<BizJumpData>() {
        @Override
        public BizJumpData createFromParcel(Parcel source) {
            return new BizJumpData(source);
        }

        @Override
        public BizJumpData[] newArray(int size) {
            return new BizJumpData[size];
        }
    };
}
