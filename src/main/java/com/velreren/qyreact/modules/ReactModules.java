/*
 * Builds, once per process, the ReactPackage that lists the app's native modules and view managers
 * for React pages. init and getPackage are both static synchronized, so concurrent callers end up
 * with the same single package. getPackage calls init itself, so a host that never calls init
 * still gets the package. Each call to the package's two factory methods creates new module and
 * manager instances, so no instance is shared between React contexts.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.velreren.qyreact.view.gif.ReactGifViewManager;
import com.velreren.qyreact.view.image.QYReactImageManager;
import com.velreren.qyreact.view.pulltorefresh.PullToRefreshLayoutManager;
import com.velreren.qyreact.view.recyclerlistview.ReactCellViewManager;
import com.velreren.qyreact.view.recyclerlistview.ReactRecyclerViewManager;
import com.velreren.qyreact.view.scroll.QYReactHorizontalScrollViewManager;
import com.velreren.qyreact.view.scroll.QYReactScrollViewManager;
import com.velreren.rn.gradienttext.GradientTextViewManager;
import com.velreren.rntablayout.ReactTabLayoutMethodModule;
import com.velreren.rntablayout.TabLayoutManager;
import com.velreren.rntablayout.TabManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's own native modules and views for React pages: {@link #init()} builds the package
 * once, and the page host adds {@link #getPackage()} to its package list.
 */
public final class ReactModules {
    /**
     * Null until the first init and never replaced after that.
     */
    private static ReactPackage reactPackage;

    private ReactModules() {
    }

    public static synchronized void init() {
        // Every later call stops here, so the first package keeps its identity.
        if (reactPackage != null) {
            return;
        }
        reactPackage = new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                // A new list on each call, holding new module instances bound to this
                // reactContext.
                List<NativeModule> modules = new ArrayList<>();
                modules.add(new TrackingModule(reactContext));
                modules.add(new ThemeModule(reactContext));
                modules.add(new DrawableSizeUtil(reactContext));
                modules.add(new NetWorkModule(reactContext));
                modules.add(new DeviceModule(reactContext));
                modules.add(new UserModule(reactContext));
                modules.add(new QYEventModule(reactContext));
                modules.add(new ReactTabLayoutMethodModule(reactContext));
                return modules;
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                // Arrays.asList gives a fixed-size list; the explicit ViewManager type argument
                // makes it a List<ViewManager> rather than a list of the managers' common subtype.
                return Arrays.<ViewManager>asList(new ReactGifViewManager(), new QYReactImageManager(),
                        new PullToRefreshLayoutManager(), new ReactRecyclerViewManager(), new ReactCellViewManager(),
                        new QYReactScrollViewManager(), new QYReactHorizontalScrollViewManager(),
                        new GradientTextViewManager(), new TabLayoutManager(), new TabManager());
            }
        };
    }

    public static synchronized ReactPackage getPackage() {
        // Builds the package on first use.
        init();
        return reactPackage;
    }
}
