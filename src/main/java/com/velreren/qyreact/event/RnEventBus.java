/*
 * One bus for the whole process, reached through getInstance: ReactEventRegister adds a filtering
 * listener per page, and post hands every action to each registered listener in turn, on the
 * caller's thread.
 */
package com.velreren.qyreact.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Carries the actions that React modules post to the native views that host the pages.
 */
public class RnEventBus {
    private static final RnEventBus INSTANCE = new RnEventBus();

    /**
     * Copy-on-write, so post walks a snapshot and a listener can unregister itself or others
     * mid-post without a ConcurrentModificationException.
     */
    private final List<ReactActionListener> listeners = new CopyOnWriteArrayList<>();

    public static RnEventBus getInstance() {
        return INSTANCE;
    }

    public void register(ReactActionListener listener) {
        // Duplicates are matched by equals and skipped, so registering twice still delivers once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ReactActionListener listener) {
        listeners.remove(listener);
    }

    public void post(ReactAction action) {
        if (action == null) {
            return;
        }
        for (ReactActionListener listener : listeners) {
            listener.handleAction(action);
        }
    }
}
