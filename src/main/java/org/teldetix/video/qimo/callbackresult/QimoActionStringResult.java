/*
 * Extends the base result with a text value, built from either an error code or a success flag.
 * The string follows the error code in the Parcel. writeString and readString carry a null value
 * through as null.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class QimoActionStringResult extends QimoActionBaseResult {
    private String mResultString;

    public QimoActionStringResult(int errorCode, String result) {
        super(errorCode);
        mResultString = result;
    }

    public QimoActionStringResult(boolean isSuccess, String result) {
        super(isSuccess);
        mResultString = result;
    }

    public String getResultString() {
        return mResultString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mResultString);
    }

    protected QimoActionStringResult(Parcel in) {
        super(in);
        mResultString = in.readString();
    }

    public static final Parcelable.Creator<QimoActionStringResult> CREATOR = new QimoActionStringResultCreator();
}
