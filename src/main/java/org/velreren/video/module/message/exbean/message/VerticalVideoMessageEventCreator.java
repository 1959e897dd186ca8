/*
 * Reads a parcel through PublishArticleMessageEvent's Parcel constructor, which takes the action,
 * an int and a bundle, and allocates arrays of that type; it serves as VerticalVideoMessageEvent's
 * CREATOR.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

final class VerticalVideoMessageEventCreator implements Parcelable.Creator<PublishArticleMessageEvent> {

    @Override
    public PublishArticleMessageEvent createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public PublishArticleMessageEvent[] newArray(int size) {
        return newTypedArray(size);
    }

    public PublishArticleMessageEvent create(Parcel source) {
        return new PublishArticleMessageEvent(source);
    }

    public PublishArticleMessageEvent[] newTypedArray(int size) {
        return new PublishArticleMessageEvent[size];
    }
}
