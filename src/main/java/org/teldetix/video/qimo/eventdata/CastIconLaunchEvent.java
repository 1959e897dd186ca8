/*
 * Carries the caller package name and a video description as a parcelable event message. When the
 * event is written, the base class state goes first, then the name, then the nested parcelable.
 * The parcel constructor reads them back in that same order.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class CastIconLaunchEvent extends BaseEventBusMessageEvent<CastIconLaunchEvent> implements Parcelable, ICastIconEvent {

    private final String mCallerPackageName;
    private final QimoVideoDesc mVideoData;

    public CastIconLaunchEvent(String callerPackageName, QimoVideoDesc videoData) {
        mCallerPackageName = callerPackageName;
        mVideoData = videoData;
    }

    protected CastIconLaunchEvent(Parcel in) {
        super(in);
        mCallerPackageName = in.readString();
        // The class loader is taken from QimoVideoDesc so the nested object can be rebuilt. A null
        // written by writeParcelable reads back as null.
        mVideoData = in.readParcelable(QimoVideoDesc.class.getClassLoader());
    }

    @Override
    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    public QimoVideoDesc getVideoData() {
        return mVideoData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCallerPackageName);
        // This must stay after the string write, because the constructor reads the string first.
        dest.writeParcelable(mVideoData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CastIconLaunchEvent> CREATOR = new Parcelable.Creator<CastIconLaunchEvent>() {
        @Override
        public CastIconLaunchEvent createFromParcel(Parcel source) {
            return new CastIconLaunchEvent(source);
        }

        @Override
        public CastIconLaunchEvent[] newArray(int size) {
            return new CastIconLaunchEvent[size];
        }
    };
}
