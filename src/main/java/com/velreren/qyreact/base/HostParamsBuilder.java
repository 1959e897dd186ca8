package com.velreren.qyreact.base;

import android.os.Bundle;

import com.velreren.qyreact.utils.BundleInfo;

/**
 * Collects what a React page is started with (business id, bundle, component, initial props)
 * into a HostParamsParcel; the launch options are the component's initial props.
 */
public class HostParamsBuilder {
    String bizId;
    String moduleName;
    String bundlePath;
    Bundle initProps;
    BundleInfo bundleInfo;
    boolean debug;
    String mainComponentName;
    String sourceUrl;
    long timestamp;

    public HostParamsBuilder setBizId(String bizId) {
        this.bizId = bizId;
        return this;
    }

    public HostParamsBuilder setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
        return this;
    }

    public HostParamsBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** The component the page runs: the view loads it as the parcel's module name. */
    public HostParamsBuilder setMainComponentName(String mainComponentName) {
        this.mainComponentName = mainComponentName;
        this.moduleName = mainComponentName;
        return this;
    }

    public HostParamsBuilder setComponentName(String componentName) {
        return setMainComponentName(componentName);
    }

    public HostParamsBuilder setInitProps(Bundle initProps) {
        this.initProps = initProps;
        return this;
    }

    public HostParamsBuilder setLaunchOptions(Bundle launchOptions) {
        return setInitProps(launchOptions);
    }

    public HostParamsParcel build() {
        timestamp = System.currentTimeMillis();
        return new HostParamsParcel(this);
    }
}
