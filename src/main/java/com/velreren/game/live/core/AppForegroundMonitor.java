/*
 * A process-wide singleton that wraps each AppForegroundListener in a LifeCycleManager listener
 * and registers that wrapper. It keeps each listener paired with its wrapper so that the same
 * object can be unregistered later. Both methods are synchronized on the instance, which guards
 * the map.
 */
package com.velreren.game.live.core;

import com.velreren.live.push.ui.utils.LifeCycleManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's foreground and background changes, as the push module's LifeCycleManager counts them
 * from the started activities, handed on to AppForegroundListeners.
 */
public class AppForegroundMonitor {
    private static final AppForegroundMonitor INSTANCE = new AppForegroundMonitor();

    /**
     * Unregistering needs the wrapper object that was registered, so the wrapper is kept here,
     * keyed by its listener.
     */
    private final Map<AppForegroundListener, LifeCycleManager.LifeCycleListener> registered = new HashMap<>();

    public static AppForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(final AppForegroundListener listener) {
        // A null or already added listener is ignored, so adding one twice still registers a
        // single wrapper.
        if (listener == null || registered.containsKey(listener)) {
            return;
        }
        LifeCycleManager.LifeCycleListener bridge = new LifeCycleManager.LifeCycleListener() {
            @Override
            public void onAppEnterForeground() {
                listener.onForeground();
            }

            @Override
            public void onAppEnterBackground() {
                listener.onBackground();
            }
        };
        registered.put(listener, bridge);
        LifeCycleManager.getInstance().registerLifeCycleListener(bridge);
    }

    public synchronized void removeListener(AppForegroundListener listener) {
        // For an unknown or null listener, remove returns null and nothing is unregistered.
        LifeCycleManager.LifeCycleListener bridge = registered.remove(listener);
        if (bridge != null) {
            LifeCycleManager.getInstance().unregisterLifeCycleListener(bridge);
        }
    }
}
