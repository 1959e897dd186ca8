/*
 * Reads ReddotMessageEvent instances from a parcel through the Parcel constructor, which takes the
 * action, then the flag byte, then the id, and allocates typed arrays.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

final class ReddotMessageEventCreator implements Parcelable.Creator<ReddotMessageEvent> {

    @Override
    public ReddotMessageEvent createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public ReddotMessageEvent[] newArray(int size) {
        return newTypedArray(size);
    }

    public ReddotMessageEvent create(Parcel source) {
        return new ReddotMessageEvent(source);
    }

    public ReddotMessageEvent[] newTypedArray(int size) {
        return new ReddotMessageEvent[size];
    }
}
