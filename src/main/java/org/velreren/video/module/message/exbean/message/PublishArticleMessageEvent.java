/*
 * Extends the base action with a publish count and an optional Bundle; the fields go into the
 * parcel as action, count, bundle, and the Parcel constructor reads them back in that order.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class PublishArticleMessageEvent extends BaseEventBusMessageEvent<PublishArticleMessageEvent> implements Parcelable {

    protected int publishCount;
    protected Bundle publishBundle;

    public PublishArticleMessageEvent() {
    }

    public PublishArticleMessageEvent(Parcel in) {
        super(in);
        this.publishCount = in.readInt();
        this.publishBundle = in.readBundle(Bundle.class.getClassLoader());
    }

    @Override
    public void reset() {
        // Puts the count back to zero and drops the bundle, the same values a newly built instance
        // starts with.
        this.publishCount = 0;
        this.publishBundle = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.publishCount);
        dest.writeBundle(this.publishBundle);
    }

    public static final Creator<PublishArticleMessageEvent> CREATOR = new PublishArticleMessageEventCreator();
}
