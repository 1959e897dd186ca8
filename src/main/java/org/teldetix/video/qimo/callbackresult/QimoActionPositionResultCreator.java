/*
 * Restores QimoActionPositionResult from a Parcel by delegating to its protected constructor,
 * which reads the error code before the long position. It also allocates typed arrays of the
 * requested size.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

final class QimoActionPositionResultCreator
        implements Parcelable.Creator<QimoActionPositionResult> {
    @Override
    public QimoActionPositionResult createFromParcel(Parcel in) {
        return new QimoActionPositionResult(in);
    }

    @Override
    public QimoActionPositionResult[] newArray(int size) {
        return new QimoActionPositionResult[size];
    }
}
