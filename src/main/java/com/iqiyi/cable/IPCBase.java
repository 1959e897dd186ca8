package com.iqiyi.cable;

import android.os.Parcel;

/**
 * What the parcelled messages of Cable share: a value is written with a flag that tells the
 * reading side whether a binder follows the message, and a large value travels as one nested
 * parcel (its bytes) so that it is read back whole.
 */
public abstract class IPCBase {

    private boolean binderLinked;

    /** Marks the message as carrying a binder after its value. */
    void linkBinder() {
        binderLinked = true;
    }

    boolean hasBinder() {
        return binderLinked;
    }

    void clearArguments() {
        binderLinked = false;
    }

    void writeValue(Parcel dest, Object value) {
        dest.writeInt(binderLinked ? 1 : 0);
        dest.writeValue(value);
    }

    Object readValue(Parcel in) {
        binderLinked = in.readInt() != 0;
        return in.readValue(getClass().getClassLoader());
    }

    void writeNested(Parcel dest, Parcel nested) {
        dest.writeByteArray(nested.marshall());
    }

    Object readNested(Parcel in) {
        byte[] bytes = in.createByteArray();
        if (bytes == null) {
            return null;
        }
        Parcel nested = Parcel.obtain();
        try {
            nested.unmarshall(bytes, 0, bytes.length);
            nested.setDataPosition(0);
            return nested.readValue(getClass().getClassLoader());
        } finally {
            nested.recycle();
        }
    }
}
