/*
 * Wraps any BaseEventBusMessageEvent subclass in a ModuleBean so it can cross a parcel. The writer
 * puts the event's class name ahead of the event, and the reader uses that name to get the class
 * loader it needs to unparcel the concrete subclass.
 */
package org.velreren.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import org.velreren.basecore.exception.ExceptionReporter;
import org.velreren.video.module.icommunication.ModuleBean;

public class MessageDispatchExBean extends ModuleBean implements Parcelable{

    private final static Pools.SynchronizedPool<MessageDispatchExBean> pool = new Pools.SynchronizedPool<>(5);

    private String className;
    private BaseEventBusMessageEvent event;

    protected MessageDispatchExBean(Parcel in) {
        super(in);
        className = in.readString();
        if (className == null)
            return;
        try {
            // That class's loader lets readParcelable find the subclass's CREATOR; if the class is
            // not found, the error is reported and event stays null.
            event = in.readParcelable(Class.forName(className).getClassLoader());
        } catch (ClassNotFoundException e) {
            ExceptionReporter.report(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A missing event is written as a null class name, which the reader skips
        if (event == null) {
            dest.writeString(null);
            return;
        }
        dest.writeString(event.getClass().getName());
        dest.writeParcelable(event, flags);
    }

    public static final Creator<MessageDispatchExBean> CREATOR = new MessageDispatchExBeanCreator();
}
