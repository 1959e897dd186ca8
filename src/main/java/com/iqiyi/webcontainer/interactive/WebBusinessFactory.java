package com.iqiyi.webcontainer.interactive;

import java.util.HashMap;
import java.util.Map;

/** The business class that goes with each window class, by the window class's name. */
public class WebBusinessFactory {
    private static final WebBusinessFactory INSTANCE = new WebBusinessFactory();
    private final Map<String, Class<?>> classes = new HashMap<>();

    public static WebBusinessFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, Class<?> businessClass) {
        classes.put(name, businessClass);
    }
}
