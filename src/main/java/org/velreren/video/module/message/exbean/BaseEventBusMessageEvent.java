/*
 * Carries an action string as a parcelable message event; subclasses pass themselves as T so that
 * setAction chains return the subclass type, and the subclasses here call super.writeToParcel
 * first, so the action string leads each parcel.
 */
package org.velreren.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseEventBusMessageEvent<T extends BaseEventBusMessageEvent> implements Parcelable {
    protected String mMessageInfoAction;

    public String getAction() {
        return mMessageInfoAction;
    }

    @SuppressWarnings("unchecked")
    public T setAction(String action) {
        this.mMessageInfoAction = action;
        return (T) this;
    }

    public BaseEventBusMessageEvent() {
    }

    public BaseEventBusMessageEvent(Parcel in) {
        this.mMessageInfoAction = in.readString();
    }

    public void reset() {
        this.mMessageInfoAction = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mMessageInfoAction);
    }

    public static final Creator<BaseEventBusMessageEvent> CREATOR = new BaseEventBusMessageEventCreator();
}
