/*
 * Holds the HttpClient2 that HttpRequest sends through, an optional ContextInitializer and an
 * initialized flag. setNetworkHandler and setInitializer should run before init, because init runs
 * only the initializer present at that moment. HttpRequest checks isInitialized before every call.
 */
package com.velreren.net.adapter;

import android.content.Context;

import app.net2.ContextInitializer;
import app.net2.HttpClient2;

/**
 * 网络Adapter 适配器
 */
public class NetAdapterManager {
    private static NetAdapterManager instance = null;

    private ContextInitializer initializer = null;
    HttpClient2 networkHandler = null;
    private boolean initialized = false;

    /**
     * Creates the single instance lazily, using a double check inside a class-level lock.
     */
    public static NetAdapterManager getInstance() {
        if (NetAdapterManager.instance == null) {
            synchronized (NetAdapterManager.class) {
                if (NetAdapterManager.instance == null) {
                    NetAdapterManager.instance = new NetAdapterManager();
                }
            }
        }

        return NetAdapterManager.instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The flag is set before the initializer runs, and it is set even when no initializer is
        // present.
        initialized = true;
        if (initializer != null) {
            initializer.init(context);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public NetAdapterManager setInitializer(ContextInitializer initializer) {
        this.initializer = initializer;
        return this;
    }

    public NetAdapterManager setNetworkHandler(HttpClient2 networkHandler) {
        this.networkHandler = networkHandler;
        return this;
    }

}
