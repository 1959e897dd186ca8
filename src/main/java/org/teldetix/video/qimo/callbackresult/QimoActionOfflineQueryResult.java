/*
 * Extends the base result with three integers: state, remain and done percent. When parcelled, the
 * base error code is written first and the three ints follow. The Parcel constructor reads them
 * back in that same order.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class QimoActionOfflineQueryResult extends QimoActionBaseResult implements Parcelable {
    private int mState;
    private int mRemain;
    private int mDonePercent;

    public QimoActionOfflineQueryResult(boolean isSuccess, int state, int remain, int donePercent) {
        super(isSuccess);
        mState = state;
        mRemain = remain;
        mDonePercent = donePercent;
    }

    public int getState() {
        return mState;
    }

    public int getRemain() {
        return mRemain;
    }

    public int getDonePercent() {
        return mDonePercent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base int must come first because the Parcel constructor calls super(in) before it
        // reads mState. Reordering either side would shift every field by one slot.
        super.writeToParcel(dest, flags);
        dest.writeInt(mState);
        dest.writeInt(mRemain);
        dest.writeInt(mDonePercent);
    }

    protected QimoActionOfflineQueryResult(Parcel in) {
        super(in);
        mState = in.readInt();
        mRemain = in.readInt();
        mDonePercent = in.readInt();
    }

    public static final Parcelable.Creator<QimoActionOfflineQueryResult> CREATOR = new QimoActionOfflineQueryResultCreator();
}
