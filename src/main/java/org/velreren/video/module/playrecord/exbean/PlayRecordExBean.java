/*
 * Carries a play record between modules as a Parcelable ModuleBean. The record is a single RC
 * item, a title, a list of RC items, a finished flag, a progress value, an extras Bundle and an
 * integer type. The superclass state is written first and the fields follow in a fixed order that
 * the Parcel constructor mirrors. The constructor without a parcel is private, so code outside
 * this class builds beans only through CREATOR.
 */
package org.velreren.video.module.playrecord.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import java.util.List;

import org.velreren.video.module.icommunication.ModuleBean;

public class PlayRecordExBean extends ModuleBean implements Parcelable {

    private static final Pools.SynchronizedPool<PlayRecordExBean> pool = new Pools.SynchronizedPool<>(5);

    private PlayRecordExBean() {
    }

    protected PlayRecordExBean(Parcel in) {
        super(in);
        // Uses RC's class loader so the nested Parcelable can be rebuilt.
        item = in.readParcelable(RC.class.getClassLoader());
        title = in.readString();
        // Pairs with writeTypedList. A null list is written as -1 and reads back as null.
        items = in.createTypedArrayList(RC.CREATOR);
        isFinished = in.readByte() != 0;
        progress = in.readInt();
        // Pairs with writeBundle, and a null Bundle reads back as null.
        extras = in.readBundle();
        type = in.readInt();
    }

    public static final Creator<PlayRecordExBean> CREATOR = new Creator<PlayRecordExBean>() {
        @Override
        public PlayRecordExBean createFromParcel(Parcel source) {
            return new PlayRecordExBean(source);
        }

        @Override
        public PlayRecordExBean[] newArray(int size) {
            return new PlayRecordExBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(item, flags);
        dest.writeString(title);
        dest.writeTypedList(items);
        dest.writeByte((byte) (isFinished ? 1 : 0));
        dest.writeInt(progress);
        dest.writeBundle(extras);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defaults to 1. For a bean built from a parcel this initializer runs after super(in), and the
     * constructor then overwrites it with the value that was sent.
     */
    public int type = 1;

    public RC item;
    public String title;

    public List<RC> items;

    public boolean isFinished;

    public int progress;

    public Bundle extras;
}
