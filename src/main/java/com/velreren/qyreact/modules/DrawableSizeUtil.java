/*
 * Lets JavaScript look up one of the app's drawable resources by its resource name and get its
 * intrinsic width and height. getDrawableSize resolves a map with both or rejects. It relies on
 * loadImageFromDrawable, which needs a current activity to reach the resources.
 */
package com.velreren.qyreact.modules;

import android.graphics.drawable.Drawable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class DrawableSizeUtil extends ReactContextBaseJavaModule {


    public DrawableSizeUtil(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DrawableSizeUtil";
    }



    /**
     * Intrinsic sizes are in pixels and are -1 for drawables with no intrinsic size, such as plain
     * colors. An unknown name or the lack of an activity rejects with the code error.
     */
    @ReactMethod
    public void getDrawableSize(String name, Promise promise) {
        Drawable drawable = loadImageFromDrawable(name);
        if (drawable != null) {
            int height = drawable.getIntrinsicHeight();
            int width = drawable.getIntrinsicWidth();
            WritableMap size = new WritableNativeMap();
            size.putInt("height", height);
            size.putInt("width", width);
            promise.resolve(size);
        } else {
            promise.reject("error");
        }
    }

    private Drawable loadImageFromDrawable(String name) {
        if (getCurrentActivity() == null) {
            return null;
        }
        Drawable drawable = null;
        // getIdentifier returns 0 for an unknown name, so only positive ids are loaded.
        int localDrawable = getCurrentActivity().getResources().getIdentifier(name, "drawable", getCurrentActivity().getPackageName());
        if (localDrawable > 0) {
            drawable = getCurrentActivity().getResources().getDrawable(localDrawable);
        }
        return drawable;
    }

}
