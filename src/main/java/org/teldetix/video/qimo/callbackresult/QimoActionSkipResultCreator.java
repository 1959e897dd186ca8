/*
 * Restores QimoActionSkipResult from a Parcel through its protected constructor, reading the error
 * code and then the helper-encoded flag. It also allocates typed arrays.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

final class QimoActionSkipResultCreator implements Parcelable.Creator<QimoActionSkipResult> {
    @Override
    public QimoActionSkipResult createFromParcel(Parcel in) {
        return new QimoActionSkipResult(in);
    }

    @Override
    public QimoActionSkipResult[] newArray(int size) {
        return new QimoActionSkipResult[size];
    }
}
