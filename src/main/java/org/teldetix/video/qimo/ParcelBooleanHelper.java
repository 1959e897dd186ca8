package org.teldetix.video.qimo;

import android.os.Parcel;

/** Writes a boolean into a Parcel as one int (1 or 0) and reads it back. */
public class ParcelBooleanHelper {

    public static void writeBoolean(Parcel dest, boolean value) {
        dest.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel in) {
        return in.readInt() != 0;
    }
}
