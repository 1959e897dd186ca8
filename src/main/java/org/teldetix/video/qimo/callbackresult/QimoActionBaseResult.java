/*
 * Carries the outcome of an action as one integer error code. Zero means success and any other
 * value means failure. It is parcelled as that single int, which subclasses write first and then
 * follow with their own fields. The shared SUCCESS and FAIL instances serve callers that need only
 * a yes or no.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class QimoActionBaseResult implements Parcelable {

    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_FAIL = 999999;
    private int mErrorCode;

    public static final QimoActionBaseResult SUCCESS = new QimoActionBaseResult(
            ERROR_CODE_SUCCESS);
    public static final QimoActionBaseResult FAIL = new QimoActionBaseResult(
            ERROR_CODE_FAIL);

    public QimoActionBaseResult(int errorCode) {
        mErrorCode = errorCode;
    }

    protected QimoActionBaseResult(boolean isSuccess) {
        mErrorCode = isSuccess ? ERROR_CODE_SUCCESS : ERROR_CODE_FAIL;
    }

    /**
     * Returns one of the shared instances instead of allocating a new one. No shown method changes
     * mErrorCode after construction, so reusing them keeps each one's code fixed.
     */
    public static QimoActionBaseResult getBooleanInstance(boolean isSuccess) {
        return isSuccess ? SUCCESS : FAIL;
    }

    public boolean isSuccess() {
        return mErrorCode == ERROR_CODE_SUCCESS;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mErrorCode);
    }

    protected QimoActionBaseResult(Parcel in) {
        mErrorCode = in.readInt();
    }

    public static final Parcelable.Creator<QimoActionBaseResult> CREATOR = new QimoActionBaseResultCreator();
}
