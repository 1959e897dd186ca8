/*
 * A ModuleBean for plugin requests that can travel through a Parcel. It carries an action, a
 * plugin name, a Bundle of extra values and an optional binder. After the superclass part, the
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them: name,
 * Bundle, binder.
 */
package org.velreren.video.module.plugin.exbean;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.velreren.video.module.icommunication.ModuleBean;

public class PluginExBean extends ModuleBean implements Parcelable {
    private String pluginName;
    private IBinder binder;
    private Bundle extras3 = new Bundle(getClass().getClassLoader()); //用于传播除pluginName以外的数据

    public PluginExBean(int action) {
        this.action = action;
    }

    /** data travels with the other extras, under "data". */
    public PluginExBean(int action, String data) {
        this(action);
        extras3.putString("data", data);
    }

    protected PluginExBean(Parcel source) {
        super(source);
        pluginName = source.readString();
        // The Bundle read here replaces the one created when the field was initialised.
        extras3 = source.readBundle();
        binder = source.readStrongBinder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pluginName);
        dest.writeBundle(extras3);
        dest.writeStrongBinder(binder);

    }

    public static final Creator<PluginExBean> CREATOR = new Creator<PluginExBean>() {
        @Override
        public PluginExBean createFromParcel(Parcel source) {
            return new PluginExBean(source);
        }

        @Override
        public PluginExBean[] newArray(int size) {
            return new PluginExBean[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        if(!TextUtils.isEmpty(pluginName)){
            str.append(pluginName);
        }
        str.append("actionId:");
        // Example: pluginName p and action 3 give "pactionId:3data:" followed by the Bundle's own
        // text. An empty name drops the prefix.
        str.append(getAction()).append("data:").append(extras3.toString());
        return str.toString();
    }
}
