/*
 * Provides the CREATOR logic for PublishArticleMessageEvent: createFromParcel builds one through
 * the Parcel constructor, and newArray returns an empty typed array of the given size for Parcel
 * array reads.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

final class PublishArticleMessageEventCreator implements Parcelable.Creator<PublishArticleMessageEvent> {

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
