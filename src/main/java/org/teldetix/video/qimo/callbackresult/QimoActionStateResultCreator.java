/*
 * Restores QimoActionStateResult from a Parcel via its protected constructor, which reads the
 * error code and then the nested state. It also allocates typed arrays.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

final class QimoActionStateResultCreator implements Parcelable.Creator<QimoActionStateResult> {
    @Override
    public QimoActionStateResult createFromParcel(Parcel in) {
        return new QimoActionStateResult(in);
    }

    @Override
    public QimoActionStateResult[] newArray(int size) {
        return new QimoActionStateResult[size];
    }
}
