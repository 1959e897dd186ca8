/*
 * Extends the base result with a CastVideoState object. That object is parcelled as a nested
 * Parcelable directly after the error code.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.teldetix.video.qimo.businessdata.CastVideoState;

@Keep
public class QimoActionStateResult extends QimoActionBaseResult implements Parcelable {
    private CastVideoState mState;

    public QimoActionStateResult(int errorCode, CastVideoState state) {
        super(errorCode);
        mState = state;
    }

    public CastVideoState getState() {
        return mState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mState, flags);
    }

    protected QimoActionStateResult(Parcel in) {
        super(in);
        // Passing the CastVideoState class loader lets readParcelable locate that class's CREATOR.
        // A null state written by writeParcelable reads back as null.
        mState = in.readParcelable(CastVideoState.class.getClassLoader());
    }

    public static final Parcelable.Creator<QimoActionStateResult> CREATOR = new QimoActionStateResultCreator();
}
