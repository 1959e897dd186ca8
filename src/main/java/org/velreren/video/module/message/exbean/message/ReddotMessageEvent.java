/*
 * Adds a red-dot flag and an id to the base action; -1 marks an unset id, both at construction and
 * after reset.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class ReddotMessageEvent extends BaseEventBusMessageEvent<ReddotMessageEvent> implements Parcelable {

    protected boolean reddotFlag;
    protected int reddotId = -1;

    public ReddotMessageEvent() {
    }

    public ReddotMessageEvent(Parcel in) {
        super(in);
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        this.reddotFlag = in.readByte() != 0;
        this.reddotId = in.readInt();
    }

    @Override
    public void reset() {
        this.reddotFlag = false;
        this.reddotId = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.reddotFlag ? 1 : 0));
        dest.writeInt(this.reddotId);
    }

    public static final Creator<ReddotMessageEvent> CREATOR = new ReddotMessageEventCreator();
}
