package org.teldetix.video.qimo;

import android.os.Parcel;

/** Writes a boolean to a parcel as one byte, 1 or 0, and reads it back. */
public final class ParcelBooleanHelper {

    private ParcelBooleanHelper() {
    }

    public static void writeBoolean(Parcel dest, boolean value) {
        dest.writeByte((byte) (value ? 1 : 0));
    }

    public static boolean readBoolean(Parcel in) {
        return in.readByte() != 0;
    }
}
