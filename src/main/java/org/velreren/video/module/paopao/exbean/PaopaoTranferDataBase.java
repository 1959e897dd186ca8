/*
 * Base for optional paopao jump parameters, holding a single Bundle that is written to and read
 * from a Parcel. Subclasses write their own fields after calling super.writeToParcel and read them
 * after super(in).
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** 泡泡跳转可选参数的基类*/
public class PaopaoTranferDataBase implements Parcelable {

    /**
     * No accessor is shown. A null Bundle is written as a null marker and read back as null.
     */
    private Bundle transferData;

    public PaopaoTranferDataBase() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(transferData);
    }


    protected PaopaoTranferDataBase(Parcel in) {
        transferData = in.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaopaoTranferDataBase> CREATOR = new Creator<PaopaoTranferDataBase>() {
        @Override
        public PaopaoTranferDataBase createFromParcel(Parcel in) {
            return new PaopaoTranferDataBase(in);
        }

        @Override
        public PaopaoTranferDataBase[] newArray(int size) {
            return new PaopaoTranferDataBase[size];
        }
    };


}
