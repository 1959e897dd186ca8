package com.velreren.game.live.state;

import com.velreren.game.live.activity.LiveStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screens that want to know when another live of the app starts or stops.
 */
public class LiveStateManager {
    private static final LiveStateManager INSTANCE = new LiveStateManager();
    private final List<LiveStateListener> listeners = new CopyOnWriteArrayList<>();

    public static LiveStateManager get() {
        return INSTANCE;
    }

    public void addListener(LiveStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LiveStateListener listener) {
        listeners.remove(listener);
    }
}
