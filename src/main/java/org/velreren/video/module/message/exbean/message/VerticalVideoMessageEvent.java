/*
 * Extends the base action with a video id string, which is written into the parcel right after the
 * action.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class VerticalVideoMessageEvent extends BaseEventBusMessageEvent<VerticalVideoMessageEvent> implements Parcelable {

    protected String videoId;

    @Override
    public void reset() {
        this.videoId = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base writes the action first, so any reader must take the action before this id.
        super.writeToParcel(dest, flags);
        dest.writeString(this.videoId);
    }

    // Unparcels as PublishArticleMessageEvent; this class has no Parcel constructor
    public static final Creator<PublishArticleMessageEvent> CREATOR = new VerticalVideoMessageEventCreator();
}
