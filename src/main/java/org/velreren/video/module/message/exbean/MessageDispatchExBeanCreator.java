/*
 * Turns a parcel into a MessageDispatchExBean through its protected Parcel constructor, which this
 * class can reach because both share a package, and allocates typed arrays for Parcelable array
 * reads.
 */
package org.velreren.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageDispatchExBeanCreator implements Parcelable.Creator<MessageDispatchExBean> {

    @Override
    public MessageDispatchExBean createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public MessageDispatchExBean[] newArray(int size) {
        return newTypedArray(size);
    }

    public MessageDispatchExBean create(Parcel source) {
        return new MessageDispatchExBean(source);
    }

    public MessageDispatchExBean[] newTypedArray(int size) {
        return new MessageDispatchExBean[size];
    }
}
