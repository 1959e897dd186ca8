/*
 * Holds the address of an image message's media and parcels it as one string, which CREATOR reads
 * back.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;

/**
 * The media of an image message (itype ITYPE_IMAGE): the image's address.
 */
public class ImageModel extends BaseModel {
    private String url;

    public ImageModel(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The url is the parcel's only entry, so createFromParcel must read back exactly this, in
        // the same order.
        dest.writeString(url);
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel source) {
            // A null url written above reads back as null.
            return new ImageModel(source.readString());
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
