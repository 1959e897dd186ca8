package com.renvaza.common.disaster;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the disaster-recovery listeners of the SDK's modules, one per module name. */
public class DisasterMonitor {
    private static final DisasterMonitor INSTANCE = new DisasterMonitor();

    private final Map<String, DisasterListener> listeners = new ConcurrentHashMap<>();

    public static DisasterMonitor getInstance() {
        return INSTANCE;
    }

    /** A second listener under the same module name replaces the first. */
    public void addListener(String module, DisasterListener listener) {
        listeners.put(module, listener);
    }
}
