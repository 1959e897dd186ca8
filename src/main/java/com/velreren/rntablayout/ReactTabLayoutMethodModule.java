/*
 * A native module, named QYReactTabLayoutBridge in JavaScript, whose one method links a tab layout
 * to a view pager by their React view ids.
 */
package com.velreren.rntablayout;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.UIManagerModule;

/**
 * TabLayout提供的Method
 */

public class ReactTabLayoutMethodModule extends ReactContextBaseJavaModule {

    public ReactTabLayoutMethodModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void linkTabLayoutWithViewPager (final int tabLayoutId, final int viewPagerId, final Promise promise) {
        // The link is queued as a UI block, so it runs on the UI thread after pending view
        // operations, when both ids can resolve to views. The promise is handed to the block.
        getReactApplicationContext().getNativeModule(UIManagerModule.class).addUIBlock(new LinkTabLayoutUIBlock(tabLayoutId, viewPagerId, promise));
    }

    @Override
    public String getName() {
        return "QYReactTabLayoutBridge";
    }
}
