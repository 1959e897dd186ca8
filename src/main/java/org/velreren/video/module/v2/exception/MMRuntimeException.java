package org.velreren.video.module.v2.exception;

/** A failure inside the module layer (reading or writing a module bean, ...). */
public class MMRuntimeException extends RuntimeException {

    public MMRuntimeException(String message) {
        super(message);
    }

    public MMRuntimeException(Throwable cause) {
        super(cause);
    }
}
