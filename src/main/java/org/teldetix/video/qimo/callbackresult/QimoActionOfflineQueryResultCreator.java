/*
 * Restores QimoActionOfflineQueryResult from a Parcel through its protected constructor, so the
 * error code and the three ints come back in the order they were written. It also allocates typed
 * arrays of the requested size.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

final class QimoActionOfflineQueryResultCreator
        implements Parcelable.Creator<QimoActionOfflineQueryResult> {
    @Override
    public QimoActionOfflineQueryResult createFromParcel(Parcel in) {
        return new QimoActionOfflineQueryResult(in);
    }

    @Override
    public QimoActionOfflineQueryResult[] newArray(int size) {
        return new QimoActionOfflineQueryResult[size];
    }
}
