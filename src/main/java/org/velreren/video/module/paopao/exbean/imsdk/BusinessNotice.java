/*
 * Represents a notice message: CommonMessage's fields plus a custom type string, parceled by
 * writing the base fields first and then customType, which the Parcel constructor reads back in
 * the same order.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 通知消息对象。
 */
public class BusinessNotice extends CommonMessage implements Parcelable, Serializable {

    //customType定义
    private String customType;

    public BusinessNotice(String body) {
        super(body);
    }

    public String getCustomType() {
        return customType;
    }

    /**
     * Returns this so calls can be chained, for example new BusinessNotice(body).setCustomType(t).
     */
    public BusinessNotice setCustomType(String customType) {
        this.customType = customType;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(customType);
    }

    public static final Creator<BusinessNotice> CREATOR = new Creator<BusinessNotice>() {
        @Override
        public BusinessNotice createFromParcel(Parcel in) {
            return new BusinessNotice(in);
        }

        @Override
        public BusinessNotice[] newArray(int size) {
            return new BusinessNotice[size];
        }
    };

    /**
     * Protected, so outside code rebuilds instances through CREATOR.
     */
    protected BusinessNotice(Parcel in) {
        super(in);
        customType = in.readString();
    }

    /**
     * Always "notice", whatever the content.
     */
    public String getType() {
        return "notice";
    }
}
