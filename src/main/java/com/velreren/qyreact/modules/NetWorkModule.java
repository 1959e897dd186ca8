/*
 * Bridges JavaScript HTTP calls and business data reporting to native code. get and post turn the
 * request options into a JSONObject, take out url and an optional params object, and hand
 * everything with the promise to NetRequest with the matching method. getConstants exposes three
 * cache-mode names and the resolved business bundle folder. bizSendData converts a list of maps
 * and passes it to BizDataSender.
 */
package com.velreren.qyreact.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.velreren.qyreact.biz.host.BizDataSender;
import com.velreren.qyreact.core.BizCoreConfig;
import com.velreren.qyreact.utils.BizPathProvider;
import com.velreren.qyreact.utils.ReadableMapConverter;
import com.velreren.qyreact.utils.RnLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.Request;

@ReactModule(name = NetWorkModule.CLASS_NAME)
public class NetWorkModule extends ReactContextBaseJavaModule {

    public NetWorkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }

    public static final String CLASS_NAME = "QYRNNetWorkModule";

    private static final String NET_ONLY = "NET_ONLY";
    private static final String CACHE_ONLY = "CACHE_ONLY";
    private static final String CACHE_NET = "CACHE_NET";

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = MapBuilder.newHashMap();
        constants.put(NET_ONLY, "netOnly");
        constants.put(CACHE_ONLY, "cacheOnly");
        constants.put(CACHE_NET, "cacheAndNet");
        // BUNDLE_FOLDER is computed when React Native reads the constants, from the biz root id
        // resolved against the current activity.
        constants.put("BUNDLE_FOLDER", getBizPath());
        return constants;
    }


    @ReactMethod
    public void get(ReadableMap requestOptions, Promise promise) {
        try {
            // url is required: getString throws JSONException when it is missing, and that
            // exception is caught and logged. params may be absent, in which case optJSONObject
            // yields null.
            JSONObject options = ReadableMapConverter.toJsonObject(requestOptions);
            String url = options.getString("url");
            JSONObject params = options.optJSONObject("params");
            NetRequest.request(url, params, options, promise, Request.Method.GET);
        } catch (JSONException e) {
            RnLogger.logError("NetWorkModule get fail", e);
        }

    }


    @ReactMethod
    public void post(ReadableMap requestOptions, Promise promise) {
        try {
            JSONObject options = ReadableMapConverter.toJsonObject(requestOptions);
            String url = options.getString("url");
            JSONObject params = options.optJSONObject("params");
            NetRequest.request(url, params, options, promise, Request.Method.POST);
        } catch (JSONException e) {
            RnLogger.logError("NetWorkModule post fail", e);
        }
    }

    @ReactMethod
    @Deprecated
    public void cancel(String bundleName, Promise promise) {
    }



    /**
     * Copies each entry to a HashMap, sends the whole batch in one call, then resolves with an
     * empty string once send returns.
     */
    @ReactMethod
    public void bizSendData(ReadableArray lists, Promise promise) {
        List<HashMap<String, Object>> hashlists = new ArrayList<>();
        for (int i = 0; i < lists.size(); i ++) {
            ReadableMap map = lists.getMap(i);
            hashlists.add(ReadableMapConverter.toHashMap(map));
        }
        BizDataSender.send(hashlists);
        promise.resolve("");
    }

    /**
     * 获取当前biz路径
     */
    private String getBizPath() {
        // The biz root id comes from the application context, while the path provider and its
        // resolve step use the current activity.
        String id = BizCoreConfig.getBizRoot(getReactApplicationContext());
        BizPathProvider provider = BizPathProvider.get(getCurrentActivity());
        return provider.resolve(getCurrentActivity(), id);
    }
}
