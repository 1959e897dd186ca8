/*
 * Registration record for one route target, made of ten string fields and four string maps for
 * params, extras, headers and attributes. It is Parcelable. writeToParcel and the Parcel
 * constructor handle the same fields in the same order, the ten strings and then the four maps, so
 * adding, removing or reordering a field in one needs the same change in the other. The maps are
 * marked transient, which affects Java serialization but not the Parcel path.
 */
package org.velreren.video.router.registry;

import android.os.Parcel;
import android.os.Parcelable;

import collection.StringMap;

import helper.ToStringHelper;

import java.util.Map;

/**
 * @Description 注册信息model
 */
public class RegistryBean implements Parcelable {
    public String bizId;
    public String bizSubId;
    public String activity;
    public String scheme;
    public String packageName;
    public String className;
    public String targetUrl;
    public String description;
    public String version;
    public String interceptor;
    /**
     * Each map starts as an empty StringMap, so the Parcel constructor can read entries straight
     * into it.
     */
    transient public Map<String, String> params = new StringMap<>();
    transient public Map<String, String> extras = new StringMap<>();
    transient public Map<String, String> headers = new StringMap<>();
    transient public Map<String, String> attributes = new StringMap<>();

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return ToStringHelper.reflectionToString(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizId);
        dest.writeString(bizSubId);
        dest.writeString(activity);
        dest.writeString(scheme);
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeString(targetUrl);
        dest.writeString(description);
        dest.writeString(version);
        dest.writeString(interceptor);
        // The maps go last and in this order, matching the readMap calls in the Parcel
        // constructor.
        dest.writeMap(params);
        dest.writeMap(extras);
        dest.writeMap(headers);
        dest.writeMap(attributes);
    }

    public RegistryBean() {
    }

    /**
     * Field initializers run before this body, so all four maps already exist when readMap fills
     * them.
     */
    protected RegistryBean(Parcel in) {
        this.bizId = in.readString();
        this.bizSubId = in.readString();
        this.activity = in.readString();
        this.scheme = in.readString();
        this.packageName = in.readString();
        this.className = in.readString();
        this.targetUrl = in.readString();
        this.description = in.readString();
        this.version = in.readString();
        this.interceptor = in.readString();
        // This class's loader is used to rebuild the values inside each map.
        ClassLoader myClassLoader = RegistryBean.class.getClassLoader();
        in.readMap(params, myClassLoader);
        in.readMap(extras, myClassLoader);
        in.readMap(headers, myClassLoader);
        in.readMap(attributes, myClassLoader);
    }

    /**
     * Android finds this static CREATOR field to rebuild RegistryBean objects and arrays of them
     * from a Parcel.
     */
    public static final Creator<RegistryBean> CREATOR = new Creator<RegistryBean>() {
        @Override
        public RegistryBean createFromParcel(Parcel source) {
            return new RegistryBean(source);
        }

        @Override
        public RegistryBean[] newArray(int size) {
            return new RegistryBean[size];
        }
    };
}
