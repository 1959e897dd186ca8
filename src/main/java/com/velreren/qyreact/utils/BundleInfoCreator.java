/*
 * Parcelable factory for BundleInfo that rebuilds one from a parcel through its package-private
 * constructor and allocates typed arrays.
 */
package com.velreren.qyreact.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class BundleInfoCreator implements Parcelable.Creator<BundleInfo> {

    @Override
    public BundleInfo createFromParcel(Parcel source) {
        return new BundleInfo(source);
    }

    @Override
    public BundleInfo[] newArray(int size) {
        return new BundleInfo[size];
    }
}
