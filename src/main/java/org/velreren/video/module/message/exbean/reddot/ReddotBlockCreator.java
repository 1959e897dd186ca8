/*
 * Rebuilds ReddotBlock objects for Parcel reads, such as readTypedList in ReddotTreeNode, and
 * allocates ReddotBlock arrays of the requested size.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

final class ReddotBlockCreator implements Parcelable.Creator<ReddotBlock> {

    @Override
    public ReddotBlock createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public ReddotBlock[] newArray(int size) {
        return newTypedArray(size);
    }

    public ReddotBlock create(Parcel source) {
        return new ReddotBlock(source);
    }

    public ReddotBlock[] newTypedArray(int size) {
        return new ReddotBlock[size];
    }
}
