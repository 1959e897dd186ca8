/*
 * Holds one module result for the trip back across IPC, either a Parcelable or a Serializable,
 * plus a flag saying which one. Each setter sets the flag, so the last setter called decides which
 * field a caller treats as the payload. The Serializable field is always written and read last,
 * whatever the flag says.
 */
package org.velreren.video.module.icommunication.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.video.module.utils.LogUtils;

public class IPCResponse<T extends Parcelable , V extends Serializable> implements Parcelable {
    private T parcelableData;
    private V serializableData;
    private boolean parcelable = false;

    public IPCResponse() {
    }

    public T getParcelableData() {
        return parcelableData;
    }

    public V getSerializableData() {
        return serializableData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isParcelable() {
        return parcelable;
    }

    public void setParcelableData(T parcelableData) {
        // Setting either kind changes the flag but leaves the other field as it was.
        this.parcelable = true;
        this.parcelableData = parcelableData;
    }

    public void setSerializableData(V serializableData) {
        this.parcelable = false;
        this.serializableData = serializableData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parcelable ? 1 : 0);
        if(parcelable && null != parcelableData){
            // The class name goes first so the reader can load the Parcelable through its own
            // class's loader.
            dest.writeString(parcelableData.getClass().getName());
            dest.writeParcelable(parcelableData, flags);
        }
        dest.writeSerializable(serializableData);
    }

    public static final Creator<IPCResponse> CREATOR = new Creator<IPCResponse>() {
        @Override
        public IPCResponse createFromParcel(Parcel in) {
            return new IPCResponse(in);
        }

        @Override
        public IPCResponse[] newArray(int size) {
            return new IPCResponse[size];
        }
    };

    IPCResponse(Parcel in) {
        // The read order mirrors writeToParcel: flag first, then class name and Parcelable only
        // when flagged, then the Serializable.
        parcelable = in.readInt() == 1 ? true : false;
        if (parcelable) {
            String className = in.readString();
            try {
                parcelableData = (T) in.readParcelable(Class.forName(className).getClassLoader());
            } catch (ClassNotFoundException e) {
                LogUtils.e("ModuleManager", "error=", e);
            }
        }
        serializableData = (V) in.readSerializable();
    }

}
