/*
 * Supplies ReddotTreeNode instances to Parcel reads, such as readTypedList in ReddotBlock and
 * readParcelable for a node's parent, and allocates ReddotTreeNode arrays.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

final class ReddotTreeNodeCreator implements Parcelable.Creator<ReddotTreeNode> {

    @Override
    public ReddotTreeNode createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public ReddotTreeNode[] newArray(int size) {
        return newTypedArray(size);
    }

    public ReddotTreeNode create(Parcel source) {
        return new ReddotTreeNode(source);
    }

    public ReddotTreeNode[] newTypedArray(int size) {
        return new ReddotTreeNode[size];
    }

}
