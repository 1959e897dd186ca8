/*
 * Extends ModuleBean with one extra Bundle that travels through a Parcel. ModuleBean's own data
 * goes first and the Bundle is appended after it. The only constructor here reads from a Parcel,
 * so this class creates instances through CREATOR.
 */
package org.velreren.video.module.mymain.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class MyMainExBean extends ModuleBean implements Parcelable
{
    public Bundle extras;

    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
        super.writeToParcel(paramParcel, paramInt);
        paramParcel.writeBundle(extras);
    }

    /**
     * super(paramParcel) must run first because the parent's data sits ahead of the Bundle;
     * reading the Bundle earlier would consume the parent's bytes.
     */
    protected MyMainExBean(Parcel paramParcel)
    {
        super(paramParcel);
        extras = paramParcel.readBundle();
    }

    public static final Parcelable.Creator<MyMainExBean> CREATOR = new Parcelable.Creator<MyMainExBean>()
    {
        public MyMainExBean createFromParcel(Parcel paramParcel)
        {
            return new MyMainExBean(paramParcel);
        }

        public MyMainExBean[] newArray(int paramInt)
        {
            return new MyMainExBean[paramInt];
        }
    };
}
