/*
 * Pairs a list of integer uids with a list of float converters. Gson fills both, and they travel
 * in a Parcel through the untyped writeList/readArrayList pair, which tags each element with its
 * type. The only way to build this class is through Gson or the Parcel constructor.
 */
package com.velreren.live.push.ui.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Converter implements Parcelable {

    @SerializedName("uids")
    private List<Integer> uids;
    @SerializedName("converters")
    private List<Float> converters;

    protected Converter(Parcel in) {
        // Reads the lists back in the order writeToParcel wrote them, uids first and converters
        // second.
        this.uids = in.readArrayList(Integer.class.getClassLoader());
        this.converters = in.readArrayList(Float.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Integer> getUids() {
        return uids;
    }

    public void setUids(List<Integer> uids) {
        this.uids = uids;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.uids);
        dest.writeList(this.converters);
    }

    public static final Parcelable.Creator<Converter> CREATOR = new Parcelable.Creator<Converter>() {
        @Override
        public Converter createFromParcel(Parcel source) {
            return new Converter(source);
        }

        @Override
        public Converter[] newArray(int size) {
            return new Converter[size];
        }
    };
}
