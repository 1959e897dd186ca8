/*
 * Wraps a video description as a parcelable event message and tags it with the action "Qimo" when
 * it is created directly. Both constructors log the inherited action value. Parcelling writes the
 * base state and then the nested video object.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class QimoNotifyData extends BaseEventBusMessageEvent<QimoNotifyData> implements Parcelable {
    public final static String TAG = "QimoNotifyData";
    protected QimoVideoDesc mVideoData;

    public QimoNotifyData(QimoVideoDesc videoData) {
        // This sets the inherited action field only in this constructor. The parcel constructor
        // logs whatever value the base class holds after super(in).
        mMessageInfoAction = "Qimo";
        CoreLog.d(TAG, "write mMessageInfoAction is: ", mMessageInfoAction);
        mVideoData = videoData;
    }

    public QimoNotifyData(Parcel in) {
        super(in);
        CoreLog.d(TAG, "read mMessageInfoAction is: ", mMessageInfoAction);
        mVideoData = in.readParcelable(QimoVideoDesc.class.getClassLoader());
    }

    public QimoVideoDesc getVideoData() {
        return mVideoData;
    }

    @Override
    public void reset() {
        super.reset();
        // This clears the video after the base class reset, so a reused message holds no stale
        // video.
        mVideoData   = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This must follow the base write, because the parcel constructor reads the video after
        // super(in).
        dest.writeParcelable(mVideoData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<QimoNotifyData> CREATOR = new Parcelable.Creator<QimoNotifyData>() {
        @Override
        public QimoNotifyData createFromParcel(Parcel source) {
            return new QimoNotifyData(source);
        }

        @Override
        public QimoNotifyData[] newArray(int size) {
            return new QimoNotifyData[size];
        }
    };
}
