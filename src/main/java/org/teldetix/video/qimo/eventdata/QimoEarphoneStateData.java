/*
 * Carries a single earphone on or off flag as a parcelable, resettable event message. The flag is
 * written and read through ParcelBooleanHelper, after the base class state.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.teldetix.video.qimo.ParcelBooleanHelper;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class QimoEarphoneStateData extends BaseEventBusMessageEvent<QimoEarphoneStateData> implements Parcelable {
    protected boolean mIsEarphoneOn;

    public QimoEarphoneStateData(boolean isEarphoneOn) {
        mIsEarphoneOn = isEarphoneOn;
    }

    public QimoEarphoneStateData(Parcel in) {
        super(in);
        // This must use the same helper as writeToParcel, so that the encoding of the flag matches
        // on both sides.
        mIsEarphoneOn = ParcelBooleanHelper.readBoolean(in);
    }

    public boolean isEarphoneOn() {
        return mIsEarphoneOn;
    }

    /**
     * After the base class reset, the flag goes back to false, which is the same as the earphone
     * being off.
     */
    @Override
    public void reset() {
        super.reset();
        mIsEarphoneOn = false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelBooleanHelper.writeBoolean(dest, mIsEarphoneOn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<QimoEarphoneStateData> CREATOR = new Parcelable.Creator<QimoEarphoneStateData>() {
        @Override
        public QimoEarphoneStateData createFromParcel(Parcel source) {
            return new QimoEarphoneStateData(source);
        }

        @Override
        public QimoEarphoneStateData[] newArray(int size) {
            return new QimoEarphoneStateData[size];
        }
    };
}
