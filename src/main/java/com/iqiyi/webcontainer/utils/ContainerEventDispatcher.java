/*
 * Keeps a process-wide list of listeners. dispatch calls each one in registration order, on the
 * caller's thread.
 */
package com.iqiyi.webcontainer.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the containers' events to the listeners that the app registers. */
public class ContainerEventDispatcher {
    private static final ContainerEventDispatcher INSTANCE = new ContainerEventDispatcher();

    public interface Listener {
        void onEvent(ContainerEvent event);
    }

    /**
     * A copy-on-write list lets a listener add or remove listeners during dispatch without
     * breaking the loop. The loop sees the list as it stood when the loop began.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ContainerEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        // addIfAbsent keeps one entry per listener, so registering the same listener twice does
        // not deliver each event twice.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(ContainerEvent event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
