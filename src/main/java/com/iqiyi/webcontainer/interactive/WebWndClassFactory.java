/*
 * Holds one process-wide map from names to window classes. register replaces any class already
 * stored under the same name. Both methods are synchronized, so they may be called from any
 * thread.
 */
package com.iqiyi.webcontainer.interactive;

import java.util.HashMap;
import java.util.Map;

/** The window classes (WebWndDelegate plug-ins) of the web pages, by name. */
public class WebWndClassFactory {
    private static final WebWndClassFactory INSTANCE = new WebWndClassFactory();
    private final Map<String, Class<?>> classes = new HashMap<>();

    public static WebWndClassFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, Class<?> wndClass) {
        classes.put(name, wndClass);
    }

    public synchronized Class<?> getWndClass(String name) {
        // A null name gives null without touching the map, just as a name that was never
        // registered does.
        return name == null ? null : classes.get(name);
    }
}
