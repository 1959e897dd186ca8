/*
 * Restores QimoActionVolumeResult from a Parcel through its protected constructor, which reads the
 * error code before the volume. It also allocates typed arrays.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

final class QimoActionVolumeResultCreator implements Parcelable.Creator<QimoActionVolumeResult> {
    @Override
    public QimoActionVolumeResult createFromParcel(Parcel in) {
        return new QimoActionVolumeResult(in);
    }

    @Override
    public QimoActionVolumeResult[] newArray(int size) {
        return new QimoActionVolumeResult[size];
    }
}
