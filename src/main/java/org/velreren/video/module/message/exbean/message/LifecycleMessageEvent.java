/*
 * Adds an optional Bundle payload to the base action; the bundle is written after the action and
 * read back in that same order, and the setters return this so they can be chained with setAction.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class LifecycleMessageEvent extends BaseEventBusMessageEvent<LifecycleMessageEvent> implements Parcelable {
    Bundle mMessageBundle;

    public LifecycleMessageEvent() {
    }

    public LifecycleMessageEvent(Parcel in) {
        super(in);
        this.mMessageBundle = in.readBundle();
    }

    public Bundle getMessageBundle() {
        return mMessageBundle;
    }

    /**
     * Keeps a reference to the caller's bundle, so later changes to that bundle show through this
     * event.
     */
    public LifecycleMessageEvent setMessageBundle(Bundle messageBundle) {
        this.mMessageBundle = messageBundle;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBundle(this.mMessageBundle);
    }

    @Override
    public void reset() {
        this.mMessageBundle = null;
    }

    public static final Creator<LifecycleMessageEvent> CREATOR = new LifecycleMessageEventCreator();
}
