package com.iqiyi.nexus;

/**
 * A connection that failed, with the error underneath.
 */
public class NexusException extends Exception {
    private final Throwable wrappedThrowable;

    public NexusException(String message, Throwable wrappedThrowable) {
        super(message, wrappedThrowable);
        this.wrappedThrowable = wrappedThrowable;
    }

    public Throwable getWrappedThrowable() {
        return wrappedThrowable;
    }
}
