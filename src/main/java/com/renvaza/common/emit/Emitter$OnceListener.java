package com.renvaza.common.emit;

/**
 * Wrapper that runs fn at most once for this registration.
 */
class Emitter$OnceListener implements Emitter$Listener {
    final Emitter emitter;
    public final String event;
    public final Emitter$Listener fn;

    public Emitter$OnceListener(Emitter emitter, String event, Emitter$Listener function) {
        this.emitter = emitter;
        this.event = event;
        this.fn = function;
    }

    public void call(Object... args) {
        // Removing before calling means a re-emit from inside fn does not call it again.
        this.emitter.off(this.event, this);
        this.fn.call(args);
    }
}
