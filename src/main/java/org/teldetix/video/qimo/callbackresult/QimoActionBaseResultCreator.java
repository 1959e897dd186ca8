/*
 * Rebuilds QimoActionBaseResult objects from a Parcel through the protected Parcel constructor,
 * which this class can reach because it is in the same package. It also allocates typed arrays
 * when asked.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

final class QimoActionBaseResultCreator implements Parcelable.Creator<QimoActionBaseResult> {
    @Override
    public QimoActionBaseResult createFromParcel(Parcel in) {
        return new QimoActionBaseResult(in);
    }

    @Override
    public QimoActionBaseResult[] newArray(int size) {
        return new QimoActionBaseResult[size];
    }
}
