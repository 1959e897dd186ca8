/*
 * Supplies LifecycleMessageEvent instances to Parcel reads by calling the Parcel constructor,
 * which reads the action and then the bundle, and allocates arrays of the requested size.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

final class LifecycleMessageEventCreator implements Parcelable.Creator<LifecycleMessageEvent> {

    @Override
    public LifecycleMessageEvent createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public LifecycleMessageEvent[] newArray(int size) {
        return newTypedArray(size);
    }

    public LifecycleMessageEvent create(Parcel source) {
        return new LifecycleMessageEvent(source);
    }

    public LifecycleMessageEvent[] newTypedArray(int size) {
        return new LifecycleMessageEvent[size];
    }
}
