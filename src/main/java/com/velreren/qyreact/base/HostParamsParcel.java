package com.velreren.qyreact.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.qyreact.utils.BundleInfo;

/**
 * RN宿主参数，可通过Parcel传递
 */
public class HostParamsParcel implements Parcelable {

    /**
     * Android finds this field by name when it rebuilds a HostParamsParcel from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<HostParamsParcel> CREATOR = new Creator<HostParamsParcel>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public HostParamsParcel createFromParcel(Parcel source) {
            return new HostParamsParcel(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public HostParamsParcel[] newArray(int size) {
            return new HostParamsParcel[size];
        }
    };

    private String bizId;               // 业务id
    private String moduleName;

    private String bundlePath;          // bundle路径
    private Bundle initProps;

    private BundleInfo bundleInfo;
    private boolean debug;              // 是否Debug，默认false
    private String mainComponentName;   // RN组件名称
    private String sourceUrl;

    private boolean enabled;
    private int flags;
    private long timestamp;

    private HostParamsParcel() {

    }

    /**
     * Only builder fields are copied, so enabled and flags keep their defaults of false and 0.
     */
    HostParamsParcel(HostParamsBuilder builder) {
        this.bizId = builder.bizId;
        this.bundlePath = builder.bundlePath;
        this.setDebug(builder.debug);
        this.mainComponentName = builder.mainComponentName;
        this.setInitProps(builder.initProps);
        this.setModuleName(builder.moduleName);
        this.setBundleInfo(builder.bundleInfo);

        this.sourceUrl = builder.sourceUrl;

        this.timestamp = builder.timestamp;
    }

    // 不从Parcel读取数据
    private HostParamsParcel(Parcel source) {
    }

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public void setBundleInfo(BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Bundle getInitProps() {
        return initProps;
    }

    public void setInitProps(Bundle initProps) {
        this.initProps = initProps;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getBizId() {
        return bizId;
    }

    public String getBundlePath() {
        return bundlePath;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public BundleInfo getBundleInfo() {
        return bundleInfo;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports no special objects in the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in this fixed order: bizId, bundlePath, debug, mainComponentName,
        // initProps, moduleName, sourceUrl, timestamp, bundleInfo. Any reader of this Parcel must
        // consume them in exactly the same order and types.
        dest.writeString(bizId);
        dest.writeString(bundlePath);
        // The boolean is stored as an int: true becomes 1 and false becomes 0.
        dest.writeInt(debug ? 1 : 0);
        dest.writeString(mainComponentName);
        dest.writeBundle(initProps);
        dest.writeString(moduleName);
        dest.writeString(sourceUrl);
        dest.writeLong(timestamp);
        // The caller's flags are passed on unchanged, so bundleInfo is written under the same
        // write flags as this object.
        dest.writeParcelable(bundleInfo, flags);
    }
}
