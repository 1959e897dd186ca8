/*
 * Holds one rectangle, an x and y position plus width and height as doubles, read from the JSON
 * keys xpos, ypos, width and height through Gson and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor used by CREATOR must handle the four
 * doubles in the same order, or values land in the wrong fields.
 */
package com.velreren.live.push.ui.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StarLayoutInfo implements Parcelable {

    /**
     * xpos : 0
     * ypos : 0
     * width : 320
     * height : 320
     */

    @SerializedName("xpos")
    private double xpos;
    @SerializedName("ypos")
    private double ypos;
    @SerializedName("width")
    private double width;
    @SerializedName("height")
    private double height;

    /**
     * Builds a layout straight from the four values with no range checks, so zero or negative
     * sizes are kept as given.
     */
    public StarLayoutInfo(double xpos, double ypos, double width, double height) {
        this.xpos = xpos;
        this.ypos = ypos;
        this.width = width;
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }

    public double getXpos() {
        return xpos;
    }

    public double getYpos() {
        return ypos;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(this.xpos);
        parcel.writeDouble(this.ypos);
        parcel.writeDouble(this.width);
        parcel.writeDouble(this.height);
    }

    public static final Parcelable.Creator<StarLayoutInfo> CREATOR = new Parcelable.Creator<StarLayoutInfo>() {
        @Override
        public StarLayoutInfo createFromParcel(Parcel parcel) {
            return new StarLayoutInfo(parcel);
        }

        @Override
        public StarLayoutInfo[] newArray(int i) {
            return new StarLayoutInfo[i];
        }
    };

    /**
     * Reads in the exact order writeToParcel wrote them: xpos, ypos, width, height. A new field
     * must be added at the same position in both methods.
     */
    protected StarLayoutInfo(Parcel parcel) {
        this.xpos = parcel.readDouble();
        this.ypos = parcel.readDouble();
        this.width = parcel.readDouble();
        this.height = parcel.readDouble();
    }
}
