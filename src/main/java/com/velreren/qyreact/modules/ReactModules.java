package com.velreren.qyreact.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.velreren.qyreact.view.gif.ReactGifViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules and views for React pages: {@link #init()} builds the package
 * once, and the page host adds {@link #getPackage()} to its package list.
 */
public final class ReactModules {
    private static ReactPackage reactPackage;

    private ReactModules() {
    }

    public static synchronized void init() {
        if (reactPackage != null) {
            return;
        }
        reactPackage = new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                List<NativeModule> modules = new ArrayList<>();
                modules.add(new TrackingModule(reactContext));
                modules.add(new ThemeModule(reactContext));
                modules.add(new DrawableSizeUtil(reactContext));
                modules.add(new NetWorkModule(reactContext));
                return modules;
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                return Collections.<ViewManager>singletonList(new ReactGifViewManager());
            }
        };
    }

    public static synchronized ReactPackage getPackage() {
        init();
        return reactPackage;
    }
}
