/*
 * Registers listeners under string event names and calls them synchronously on emit, in
 * registration order. Each event maps to a ConcurrentLinkedQueue inside a ConcurrentHashMap, so
 * on, off and emit can be called from different threads; emit walks a weakly consistent view, so a
 * listener added or removed during an emit may or may not run. once wraps a listener in
 * OnceListener, which unregisters itself before running, and off can match either a listener or
 * the function inside such a wrapper.
 */
package com.renvaza.common.emit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

public class Emitter {
    private ConcurrentMap<String, ConcurrentLinkedQueue<Emitter.Listener>> callbacks = new ConcurrentHashMap<>();

    /**
     * Matches directly or through the wrapped function of a OnceListener, so off(event, fn) also
     * cancels a pending once(event, fn).
     */
    private static boolean sameAs(final Emitter.Listener l1, final Emitter.Listener l2) {
        if (l1.equals(l2)) {
            return true;
        } else if (l2 instanceof Emitter.OnceListener) {
            return l1.equals(((Emitter.OnceListener) l2).fn);
        } else {
            return false;
        }
    }

    public Emitter emit(String event, Object... args) {
        ConcurrentLinkedQueue<Emitter.Listener> listeners = this.callbacks.get(event);
        if (listeners != null) {
            // Arguments are passed through unchanged; an exception from one listener skips the
            // remaining ones and reaches the caller.
            for (Emitter.Listener l : listeners) {
                l.call(args);
            }
        }
        return this;
    }

    public boolean hasListeners(String event) {
        ConcurrentLinkedQueue<Emitter.Listener> listeners = this.callbacks.get(event);
        return listeners != null && !listeners.isEmpty();
    }

    public List<Emitter.Listener> listeners(String event) {
        ConcurrentLinkedQueue<Emitter.Listener> callbacks = this.callbacks.get(event);
        // Returns a copy, so changing the list does not change what is registered.
        return callbacks != null ? new ArrayList<>(callbacks) : new ArrayList<>(0);
    }

    public Emitter off() {
        this.callbacks.clear();
        return this;
    }

    public Emitter off(String event) {
        this.callbacks.remove(event);
        return this;
    }

    public Emitter off(String event, Emitter.Listener fn) {
        ConcurrentLinkedQueue<Emitter.Listener> callbacks = this.callbacks.get(event);
        if (callbacks != null) {
            Iterator<Emitter.Listener> it = callbacks.iterator();
            while (it.hasNext()) {
                // Only the first match is removed; a function added twice with on needs two off
                // calls.
                if (sameAs(fn, (Emitter.Listener) it.next())) {
                    it.remove();
                    break;
                }
            }
        }
        return this;
    }

    public Emitter on(String event, Emitter.Listener fn) {
        ConcurrentLinkedQueue<Emitter.Listener> listeners = this.callbacks.get(event);
        if (listeners == null) {
            ConcurrentLinkedQueue<Emitter.Listener> newListeners = new ConcurrentLinkedQueue<>();
            // putIfAbsent settles two threads registering the first listener at once: the loser
            // uses the queue already stored instead of replacing it.
            listeners = this.callbacks.putIfAbsent(event, newListeners);
            if (listeners == null) {
                listeners = newListeners;
            }
        }
        // Duplicates are kept, so a function added twice is called twice per emit.
        listeners.add(fn);
        return this;
    }

    public Emitter once(String event, Emitter.Listener fn) {
        on(event, new Emitter.OnceListener(this, event, fn));
        return this;
    }

    public interface Listener {
        public void call(Object... args);
    }

    static class OnceListener implements Emitter.Listener {
        final Emitter emitter;
        public final String event;
        public final Emitter.Listener fn;

        public OnceListener(Emitter emitter, String event, Emitter.Listener function) {
            this.emitter = emitter;
            this.event = event;
            this.fn = function;
        }

        public void call(Object... args) {
            // Removing before calling fn means an emit of the same event from inside fn will not
            // run this listener again.
            this.emitter.off(this.event, this);
            this.fn.call(args);
        }
    }
}
