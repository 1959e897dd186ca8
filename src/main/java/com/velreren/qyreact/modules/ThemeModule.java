/*
 * Gives JS the host's current theme info as a module constant and lets JS ask native code to
 * enable the skinned status bar. The request is carried as a ReactAction on RnEventBus.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.velreren.qyreact.biz.host.BizDataSender;
import com.velreren.qyreact.event.ReactAction;
import com.velreren.qyreact.event.RnEventBus;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = ThemeModule.CLASS_NAME)
public class ThemeModule extends ReactContextBaseJavaModule {

    public static final String CLASS_NAME = "QYRNThemeModule";

    public static final String THEME_ACTION = "themeAction";
    public static final String ACTION_ENABLE_SKIN_STATUS_BAR = "enableSkinStatusBar";

    public ThemeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        final HashMap<String, Object> constants = new HashMap<>();
        // React Native reads constants when it sets up the module, so themeInfo is a snapshot.
        // Callers that need the current value should use getCurrentTheme.
        constants.put("themeInfo", getCurrentTheme());
        return constants;
    }

    /**
     * Posts the same action kind as QYEventModule.emit, so subscribers tell the two apart by the
     * data map, here {themeAction: "enableSkinStatusBar"}, keyed by uniqueId.
     */
    @ReactMethod
    public void enableSkinStatusBar(String uniqueId) {
        ReactAction action = new ReactAction(1);
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString(THEME_ACTION, ACTION_ENABLE_SKIN_STATUS_BAR);
        action.setUniqueId(uniqueId);
        action.setData(writableMap);
        RnEventBus.getInstance().post(action);
    }

    public static WritableMap getCurrentTheme() {
        return BizDataSender.getThemeInfo();
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }
}
