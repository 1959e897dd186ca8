/*
 * Records an id with a long time value, plus two flags for pending sync additions and deletions.
 * These are packed into a Parcel and rebuilt from it in the same four-field order.
 */
package org.velreren.video.module.mymain.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class WatchControlBean implements Parcelable {
    public String id;
    public long time;
    public boolean needSyncAdded;
    public boolean needSyncDel;

    public WatchControlBean() {
    }

    /**
     * Both sync flags stay false here; they are set only by direct assignment or when read from a
     * parcel.
     */
    public WatchControlBean(String id, long time) {
        this.id = id;
        this.time = time;
    }

    /**
     * Each boolean is stored as one byte. Any nonzero byte reads back as true, and writeToParcel
     * only ever writes 1 or 0.
     */
    WatchControlBean(Parcel in) {
        id = in.readString();
        time = in.readLong();
        needSyncAdded = in.readByte() != 0;
        needSyncDel = in.readByte() != 0;
    }

    public String getID() {
        return id;
    }

    /**
     * Leaves out needSyncAdded and needSyncDel, so two beans that print the same can still differ
     * in their sync state.
     */
    @Override
    public String toString() {
        return "WatchControlBean{" +
                "id='" + id + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    public static final Creator<WatchControlBean> CREATOR
            = new Creator<WatchControlBean>() {
        @Override
        public WatchControlBean createFromParcel(Parcel in) {
            return new WatchControlBean(in);
        }

        @Override
        public WatchControlBean[] newArray(int size) {
            return new WatchControlBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order id, time, added flag, deleted flag must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(time);
        dest.writeByte((byte) (needSyncAdded ? 1 : 0));
        dest.writeByte((byte) (needSyncDel ? 1 : 0));
    }
}
