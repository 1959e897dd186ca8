package org.velreren.video.module.deliver.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * Parcels only action; every other field inherited from ModuleBean is lost across a parcel round
 * trip.
 */
@Deprecated
public class DeliverExBean extends ModuleBean implements Parcelable {

    public DeliverExBean() {

    }

    public static final Creator<DeliverExBean> CREATOR = new Creator<DeliverExBean>() {
        @Override
        public DeliverExBean createFromParcel(Parcel in) {
            return new DeliverExBean(in);
        }

        @Override
        public DeliverExBean[] newArray(int size) {
            return new DeliverExBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
    }

    /**
     * Must read fields in the same order writeToParcel writes them, currently just action.
     */
    protected DeliverExBean(Parcel in) {
        action = in.readInt();
    }
}
