/*
 * Carries an action id and the caller package name as a parcelable event message. The parcel
 * constructor reads the base class state first and then these two fields, mirroring the order used
 * by writeToParcel.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class CastIconInfoEvent extends BaseEventBusMessageEvent<CastIconInfoEvent>
        implements Parcelable, ICastIconEvent {

    private final String mCallerPackageName;
    private final int mActionId;

    /**
     * The action id comes first and the package name second, which is the reverse of the other
     * event constructors that take a package name.
     */
    public CastIconInfoEvent(int actionId, String packageName) {
        mCallerPackageName = packageName;
        mActionId = actionId;
    }

    /**
     * The reads must match writeToParcel exactly: the base state first, then the string, then the
     * int. Reordering either side would put the bytes into the wrong fields.
     */
    protected CastIconInfoEvent(Parcel in) {
        super(in);
        mCallerPackageName = in.readString();
        mActionId = in.readInt();
    }

    public int getActionId() {
        return mActionId;
    }

    @Override
    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCallerPackageName);
        dest.writeInt(mActionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android parcel machinery uses this to rebuild the event on the receiving side.
     */
    public static final Parcelable.Creator<CastIconInfoEvent> CREATOR = new Parcelable.Creator<CastIconInfoEvent>() {
        @Override
        public CastIconInfoEvent createFromParcel(Parcel source) {
            return new CastIconInfoEvent(source);
        }

        @Override
        public CastIconInfoEvent[] newArray(int size) {
            return new CastIconInfoEvent[size];
        }
    };
}
