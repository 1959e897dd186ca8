/*
 * Broadcasts an int type plus a string content as a parcelable event message. The message can be
 * reused, because reset returns both fields to their unset values after the base class reset.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class QimoBroadcastData  extends BaseEventBusMessageEvent<QimoBroadcastData> implements Parcelable
{
    /**
     * The value -1 means no type. Both the field initializer and reset use it.
     */
    protected int mType = -1;

    protected String mContent;

    public QimoBroadcastData(int type, String content)
    {
        mType = type;
        mContent = content;
    }

    /**
     * This constructor is public, unlike most of the sibling events. It reads the base state
     * first, then the type, then the content, matching writeToParcel.
     */
    public QimoBroadcastData(Parcel in)
    {
        super(in);
        mType         = in.readInt();
        mContent      = in.readString();
    }

    public int getType()
    {
        return mType;
    }

    public String getContent()
    {
        return mContent;
    }

    /**
     * The base class resets first, and then the type goes back to -1 and the content to null.
     */
    @Override
    public void reset()
    {
        super.reset();
        mType    = -1;
        mContent = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(mType);
        dest.writeString(mContent);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<QimoBroadcastData> CREATOR = new Parcelable.Creator<QimoBroadcastData>()
    {
        @Override
        public QimoBroadcastData createFromParcel(Parcel source)
        {
            return new QimoBroadcastData(source);
        }

        @Override
        public QimoBroadcastData[] newArray(int size)
        {
            return new QimoBroadcastData[size];
        }
    };

}
