/*
 * Groups four BobojiLayoutItem values under the JSON names NOVIDEO_NOSCENE, NOVIDEO_SCENE,
 * VIDEO_SCENE and VIDEO_NOSCENE, and lets the group travel in a Parcel. Each item is nested with
 * writeParcelable, so the item's own writeToParcel and CREATOR handle its contents. Any of the
 * four may be null, and writeParcelable records that.
 */
package com.velreren.live.push.ui.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BobojiLayoutInfo implements Parcelable{

    @SerializedName("NOVIDEO_NOSCENE")
    private BobojiLayoutItem NOVIDEO_NOSCENE;
    @SerializedName("NOVIDEO_SCENE")
    private BobojiLayoutItem NOVIDEO_SCENE;
    @SerializedName("VIDEO_SCENE")
    private BobojiLayoutItem VIDEO_SCENE;
    @SerializedName("VIDEO_NOSCENE")
    private BobojiLayoutItem VIDEO_NOSCENE;

    public BobojiLayoutInfo(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BobojiLayoutItem getNOVIDEO_NOSCENE() {
        return NOVIDEO_NOSCENE;
    }

    public BobojiLayoutItem getNOVIDEO_SCENE() {
        return NOVIDEO_SCENE;
    }

    public BobojiLayoutItem getVIDEO_NOSCENE() {
        return VIDEO_NOSCENE;
    }

    public BobojiLayoutItem getVIDEO_SCENE() {
        return VIDEO_SCENE;
    }

    /**
     * VIDEO_SCENE is written before VIDEO_NOSCENE here, which is not the declaration order. What
     * matters is that the constructor below reads in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.NOVIDEO_NOSCENE, flags);
        dest.writeParcelable(this.NOVIDEO_SCENE, flags);
        dest.writeParcelable(this.VIDEO_SCENE, flags);
        dest.writeParcelable(this.VIDEO_NOSCENE, flags);
    }

    /**
     * BobojiLayoutItem's class loader lets readParcelable resolve the nested class name that
     * writeParcelable stored.
     */
    protected BobojiLayoutInfo(Parcel in) {
        this.NOVIDEO_NOSCENE = in.readParcelable(BobojiLayoutItem.class.getClassLoader());
        this.NOVIDEO_SCENE = in.readParcelable(BobojiLayoutItem.class.getClassLoader());
        this.VIDEO_SCENE = in.readParcelable(BobojiLayoutItem.class.getClassLoader());
        this.VIDEO_NOSCENE = in.readParcelable(BobojiLayoutItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<BobojiLayoutInfo> CREATOR = new Parcelable.Creator<BobojiLayoutInfo>() {
        @Override
        public BobojiLayoutInfo createFromParcel(Parcel source) {
            return new BobojiLayoutInfo(source);
        }

        @Override
        public BobojiLayoutInfo[] newArray(int size) {
            return new BobojiLayoutInfo[size];
        }
    };
}
