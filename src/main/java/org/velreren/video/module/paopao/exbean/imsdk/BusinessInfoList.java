/*
 * Carries a tagged list of elements of one class across a Parcel, together with the name of that
 * element class. writeToParcel writes the tag, the class name and the list in that order, and the
 * Parcel constructor reads them back in the same order, using the class name to choose the loader
 * for the list elements.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 聊天界面中的列表对象，列表元素类型由类名指定，反序列化时据此加载类。
 */
public class BusinessInfoList<T> implements Parcelable {

    private String businessTag;

    private String elementClassName;

    private List<T> items;

    public BusinessInfoList() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BusinessInfoList(Parcel parcel) {
        this.businessTag = parcel.readString();
        this.elementClassName = parcel.readString();
        try {
            // The class loader comes from the named element class; if that name can't be resolved,
            // the stack trace is printed and items stays null.
            items = parcel.readArrayList(Class.forName(elementClassName).getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessTag);
        dest.writeString(elementClassName);
        dest.writeList(items);
    }

    public static final Creator<BusinessInfoList> CREATOR = new Creator<BusinessInfoList>() {
        @Override
        public BusinessInfoList createFromParcel(Parcel source) {
            return new BusinessInfoList(source);
        }

        @Override
        public BusinessInfoList[] newArray(int size) {
            return new BusinessInfoList[size];
        }
    };
}
