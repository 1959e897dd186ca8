package org.velreren.android.pingback.exception;

/** A misuse of the pingback library, such as sending before it is initialized. */
public class PingbackRuntimeException extends RuntimeException {

    public PingbackRuntimeException(String message) {
        super(message);
    }

    public PingbackRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
