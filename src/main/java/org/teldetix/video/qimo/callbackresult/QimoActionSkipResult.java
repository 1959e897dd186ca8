/*
 * Extends the base result with a skip flag, set at construction together with a success flag. The
 * flag is written and read through ParcelBooleanHelper after the base error code. Both directions
 * must therefore keep using the same helper pair.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.teldetix.video.qimo.ParcelBooleanHelper;

@Keep
public class QimoActionSkipResult extends QimoActionBaseResult implements Parcelable {
    private boolean mSkip;

    public QimoActionSkipResult(boolean isSuccess, boolean skip) {
        super(isSuccess);
        mSkip = skip;
    }

    public boolean isSkip() {
        return mSkip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelBooleanHelper.writeBoolean(dest, mSkip);
    }

    protected QimoActionSkipResult(Parcel in) {
        super(in);
        mSkip = ParcelBooleanHelper.readBoolean(in);
    }

    public static final Parcelable.Creator<QimoActionSkipResult> CREATOR = new QimoActionSkipResultCreator();
}
