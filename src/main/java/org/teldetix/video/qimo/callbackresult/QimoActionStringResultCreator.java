/*
 * Restores QimoActionStringResult from a Parcel via its protected constructor, which reads the
 * error code and then the string. It also allocates typed arrays.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

final class QimoActionStringResultCreator implements Parcelable.Creator<QimoActionStringResult> {
    @Override
    public QimoActionStringResult createFromParcel(Parcel in) {
        return new QimoActionStringResult(in);
    }

    @Override
    public QimoActionStringResult[] newArray(int size) {
        return new QimoActionStringResult[size];
    }
}
