/*
 * Maps bundle keys to classes in one shared, synchronized map; registering a key again replaces
 * its class.
 */
package com.iqiyi.webcontainer.interactive;

import java.util.HashMap;
import java.util.Map;

/** The JS-bridge bundle classes that a configuration names by key (bridgerBundleKey). */
public class BridgerBundleRegistry {
    private static final BridgerBundleRegistry INSTANCE = new BridgerBundleRegistry();
    private final Map<String, Class<?>> classes = new HashMap<>();

    public static BridgerBundleRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, Class<?> bundleClass) {
        classes.put(key, bundleClass);
    }

    public synchronized Class<?> getBundleClass(String key) {
        // A null key yields null, as does a key that was never registered.
        return key == null ? null : classes.get(key);
    }
}
