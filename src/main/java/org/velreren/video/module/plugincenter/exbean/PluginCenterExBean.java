/*
 * Carries plugin-center fields between components as a Parcelable that extends ModuleBean. The
 * parcel constructor and writeToParcel each handle the superclass state first, then the same
 * fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

public class PluginCenterExBean extends ModuleBean implements Parcelable {

    /**
     * Created with this class's loader, so a freshly built bean starts with an empty bundle; the
     * parcel constructor replaces it with the bundle read back.
     */
    private Bundle bundle = new Bundle(getClass().getClassLoader());
    public int type;
    public long size;
    public String pluginId;
    public String version;
    public boolean enabled;
    public String tag;
    public Intent intent;
    public int status;

    protected PluginCenterExBean(Parcel in) {
        super(in);
        // Reads must mirror writeToParcel exactly. Status comes before type on both sides, and
        // swapping either side alone would shift every later field.
        this.status = in.readInt();
        this.type = in.readInt();
        this.size = in.readLong();
        this.pluginId = in.readString();
        this.version = in.readString();
        // The boolean travels as an int: 1 means true and any other value reads as false.
        this.enabled = in.readInt() == 1;
        this.tag = in.readString();
        this.intent = in.readParcelable(Intent.class.getClassLoader());
        this.bundle = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeLong(this.size);
        dest.writeString(this.pluginId);
        dest.writeString(this.version);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeString(this.tag);
        dest.writeParcelable(this.intent, flags);
        dest.writeBundle(this.bundle);
    }

    private static final Pools.SynchronizedPool<PluginCenterExBean> pool = new Pools.SynchronizedPool<>(20);

    public static final Parcelable.Creator<PluginCenterExBean> CREATOR = new Parcelable.Creator<PluginCenterExBean>() {
        @Override
        public PluginCenterExBean createFromParcel(Parcel source) {
            return new PluginCenterExBean(source);
        }

        @Override
        public PluginCenterExBean[] newArray(int size) {
            return new PluginCenterExBean[size];
        }
    };
}
