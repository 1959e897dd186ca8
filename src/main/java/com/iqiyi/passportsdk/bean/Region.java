package com.iqiyi.passportsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phone region: its name, its dialling code, the pinyin of its name and the index letter (the
 * pinyin's first letter) that the area list groups it under.
 */
public class Region implements Parcelable {

    public String regionName;
    public String regionCode;
    public String pinyin;
    public String letter;

    public Region(String regionName, String regionCode, String pinyin) {
        this.regionName = regionName;
        this.regionCode = regionCode;
        this.pinyin = pinyin;
        this.letter = pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
    }

    protected Region(Parcel in) {
        regionName = in.readString();
        regionCode = in.readString();
        pinyin = in.readString();
        letter = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionName);
        dest.writeString(regionCode);
        dest.writeString(pinyin);
        dest.writeString(letter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
