/*
 * Reports an icon state for a caller package as a parcelable event message. The state is meant to
 * be one of the three constants, and an optional extra info string travels with it. The fields are
 * final, and parcelling keeps the order base state, name, state, then extra info.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class CastIconResultEvent extends BaseEventBusMessageEvent<CastIconResultEvent> implements Parcelable, ICastIconEvent {

    /**
     * The icon states are 0 for hide, 1 for normal and 2 for VIP. The constructors do not check
     * the value, so any int is passed through unchanged.
     */
    public static final int CAST_ICON_STATE_HIDE = 0;
    public static final int CAST_ICON_STATE_NORMAL = 1;
    public static final int CAST_ICON_STATE_VIP = 2;

    private final String mCallerPackageName;
    private final int mIconState;
    private final String mIconExtraInfo;

    /**
     * Without extra info the field is set to an empty string rather than null.
     */
    public CastIconResultEvent(String callerPackageName, int iconState) {
        mCallerPackageName = callerPackageName;
        mIconState = iconState;
        mIconExtraInfo = "";
    }

    /**
     * Unlike the two-argument form, this stores extraInfo exactly as given, including null.
     */
    public CastIconResultEvent(String callerPackageName, int iconState, String extraInfo) {
        mCallerPackageName = callerPackageName;
        mIconState = iconState;
        mIconExtraInfo = extraInfo;
    }

    /**
     * The read order must mirror writeToParcel: base state, then name, then state, then extra
     * info.
     */
    protected CastIconResultEvent(Parcel in) {
        super(in);
        mCallerPackageName = in.readString();
        mIconState = in.readInt();
        mIconExtraInfo = in.readString();
    }

    @Override
    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    public int getIconState() {
        return mIconState;
    }

    public String getExtraInfo() {
        return mIconExtraInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCallerPackageName);
        dest.writeInt(mIconState);
        dest.writeString(mIconExtraInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CastIconResultEvent> CREATOR = new Parcelable.Creator<CastIconResultEvent>() {
        @Override
        public CastIconResultEvent createFromParcel(Parcel source) {
            return new CastIconResultEvent(source);
        }

        @Override
        public CastIconResultEvent[] newArray(int size) {
            return new CastIconResultEvent[size];
        }
    };
}
