/*
 * Rebuilds a BaseEventBusMessageEvent from a parcel through its Parcel constructor and allocates
 * arrays of it; createFromParcel and newArray only forward to create and newTypedArray.
 */
package org.velreren.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseEventBusMessageEventCreator implements Parcelable.Creator<BaseEventBusMessageEvent> {

    @Override
    public BaseEventBusMessageEvent createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public BaseEventBusMessageEvent[] newArray(int size) {
        return newTypedArray(size);
    }

    public BaseEventBusMessageEvent create(Parcel source) {
        return new BaseEventBusMessageEvent(source);
    }

    public BaseEventBusMessageEvent[] newTypedArray(int size) {
        return new BaseEventBusMessageEvent[size];
    }
}
