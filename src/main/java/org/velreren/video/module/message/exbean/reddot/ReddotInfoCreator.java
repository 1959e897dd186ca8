/*
 * Creates ReddotInfo objects from a parcel through the Parcel constructor, which readParcelable in
 * ReddotTreeNode reaches via CREATOR, and allocates ReddotInfo arrays.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

final class ReddotInfoCreator implements Parcelable.Creator<ReddotInfo> {

    @Override
    public ReddotInfo createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public ReddotInfo[] newArray(int size) {
        return newTypedArray(size);
    }

    public ReddotInfo create(Parcel source) {
        return new ReddotInfo(source);
    }

    public ReddotInfo[] newTypedArray(int size) {
        return new ReddotInfo[size];
    }
}
