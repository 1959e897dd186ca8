/*
 * Media model for custom messages: an int subType plus a free-form param string. It is parceled as
 * subType then param and rebuilt in that order by the Parcel constructor and CREATOR. It has no
 * URL, so getUrl returns null.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 自定义消息
 */
public class CustomModel extends BaseModel implements Parcelable, Serializable {
    public CustomModel() {
    }

    /**
     * Reads the two fields in the same order writeToParcel writes them; swapping either side would
     * misread the int and the string.
     */
    public CustomModel(Parcel parcel) {
        subType = parcel.readInt();
        param = parcel.readString();
    }

    //表示业务种类。
    private int subType;

    private String param;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subType);
        dest.writeString(param);
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String getUrl(){
        // Fixed null regardless of the fields, so callers of getUrl need a null check for custom
        // messages.
        return null;
    }

    @Override
    public String toString() {
        return "CustomModel{" +
                ", subType=" + subType +
                ", param=" + param +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomModel> CREATOR = new Creator<CustomModel>() {
        @Override
        public CustomModel createFromParcel(Parcel in) {
            return new CustomModel(in);
        }

        @Override
        public CustomModel[] newArray(int size) {
            return new CustomModel[size];
        }
    };
}
