/*
 * Pairs a boolean result with a status string as a standalone parcelable. Unlike the event
 * messages, it has no base class, so only these two fields go into the parcel. The boolean uses
 * ParcelBooleanHelper and the string follows it.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.teldetix.video.qimo.ParcelBooleanHelper;

@Keep
public class QimoNetworkData implements Parcelable
{
    private boolean mResult;

    private String mStatus;

    public QimoNetworkData(boolean result, String status)
    {
        mResult = result;
        mStatus = status;
    }

    public boolean getResult()
    {
        return mResult;
    }

    public String getStatus()
    {
        return mStatus;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The result must be written before the status, because the parcel constructor reads them
        // in that order.
        ParcelBooleanHelper.writeBoolean(dest, mResult);
        dest.writeString(mStatus);
    }
    
    public static final Parcelable.Creator<QimoNetworkData> CREATOR = new Parcelable.Creator<QimoNetworkData>()
    {
        @Override
        public QimoNetworkData createFromParcel(Parcel source)
        {
            return new QimoNetworkData(source);
        }

        @Override
        public QimoNetworkData[] newArray(int size)
        {
            return new QimoNetworkData[size];
        }
    };
    
    /**
     * Nothing is read before the result, because no base class state was written.
     */
    protected QimoNetworkData(Parcel in)
    {
        mResult         = ParcelBooleanHelper.readBoolean(in);
        mStatus        = in.readString();
    }
}
