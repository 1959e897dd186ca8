/*
 * Extends the base result with an integer volume, given at construction along with an explicit
 * error code. When parcelled, the error code and then the volume are written as two ints. The
 * Parcel constructor reads them back in the same order.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class QimoActionVolumeResult extends QimoActionBaseResult implements Parcelable {
    private int mVolume;

    public QimoActionVolumeResult(int errorCode, int volume) {
        super(errorCode);
        mVolume = volume;
    }

    public int getVolume() {
        return mVolume;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mVolume);
    }

    protected QimoActionVolumeResult(Parcel in) {
        super(in);
        mVolume = in.readInt();
    }

    public static final Parcelable.Creator<QimoActionVolumeResult> CREATOR = new QimoActionVolumeResultCreator();
}
