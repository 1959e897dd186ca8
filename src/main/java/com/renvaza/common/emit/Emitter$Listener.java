package com.renvaza.common.emit;

/**
 * Callback for Emitter events; args are whatever emit received, possibly empty.
 */
public interface Emitter$Listener {
    public void call(Object... args);
}
