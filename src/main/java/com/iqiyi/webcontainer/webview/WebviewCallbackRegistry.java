/*
 * Holds one process-wide map from key to page callback. Each method locks the instance, so callers
 * on any thread see one consistent map.
 */
package com.iqiyi.webcontainer.webview;

import java.util.HashMap;
import java.util.Map;

/** The page's callbacks kept under shared keys (the navigation bar's and the menu's). */
public class WebviewCallbackRegistry {
    private static final WebviewCallbackRegistry INSTANCE = new WebviewCallbackRegistry();
    private final Map<String, QYWebviewCoreCallback> callbacks = new HashMap<>();

    public static WebviewCallbackRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any callback already under this key.
     */
    public synchronized void put(String key, QYWebviewCoreCallback callback) {
        callbacks.put(key, callback);
    }

    public synchronized QYWebviewCoreCallback get(String key) {
        return callbacks.get(key);
    }

    public synchronized void remove(String key) {
        callbacks.remove(key);
    }
}
