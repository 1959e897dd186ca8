/*
 * Implements the Parcelable creator behind DownloadObject.CREATOR: createFromParcel rebuilds an
 * object through the Parcel constructor, and newArray returns a DownloadObject array of the
 * requested size.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadObjectCreator implements Parcelable.Creator {
    DownloadObjectCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.parseParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newObjectArray(size);
    }

    public DownloadObject parseParcel(Parcel parcel) {
        return new DownloadObject(parcel);
    }

    public DownloadObject[] newObjectArray(int size) {
        return new DownloadObject[size];
    }
}
