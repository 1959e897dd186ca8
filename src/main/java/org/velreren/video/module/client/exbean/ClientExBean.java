/*
 * Carries an int action code, inherited through ModuleBean, plus an extra Bundle, and can travel
 * through a Parcel. writeToParcel writes the superclass fields and then extras2, and the Parcel
 * constructor reads them back in the same order, so the two must always change together. CREATOR
 * rebuilds instances through that constructor.
 */
package org.velreren.video.module.client.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class ClientExBean extends ModuleBean implements Parcelable {
    public static final Parcelable.Creator<ClientExBean> CREATOR = new Parcelable.Creator<ClientExBean>() {
        @Override
        public ClientExBean createFromParcel(Parcel source) {
            return new ClientExBean(source);
        }

        @Override
        public ClientExBean[] newArray(int size) {
            return new ClientExBean[size];
        }
    };
    public Bundle extras2 = new Bundle(ClientExBean.class.getClassLoader());

    public ClientExBean(int action) {
        this.action = action;
    }

    protected ClientExBean(Parcel in) {
        super(in);
        // Reading with this class's loader lets Parcelable values inside the Bundle be rebuilt.
        // The read replaces the Bundle created by the field initializer, which runs just before
        // this line.
        this.extras2 = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBundle(this.extras2);
    }
}
