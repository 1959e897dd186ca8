/*
 * Extends the base result with a long position, built from either an explicit error code or a
 * success flag. When parcelled, the error code int is written and then the long. The Parcel
 * constructor reads them back in that order.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class QimoActionPositionResult extends QimoActionBaseResult implements Parcelable {
    private long ms;

    public QimoActionPositionResult(int errorCode, long position) {
        super(errorCode);
        ms = position;
    }

    public QimoActionPositionResult(boolean isSuccess, long position) {
        super(isSuccess);
        ms = position;
    }

    public long getPosition() {
        return ms;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(ms);
    }

    protected QimoActionPositionResult(Parcel in) {
        super(in);
        ms = in.readLong();
    }

    public static final Parcelable.Creator<QimoActionPositionResult> CREATOR = new QimoActionPositionResultCreator();
}
