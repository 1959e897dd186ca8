package org.velreren.net.exception;

/**
 * A request that failed: the network error as the cause, an HTTP error status, or a body that
 * could not be converted.
 */
public class HttpException extends Exception {
    /** The HTTP status of the answer, or 0 when none came. */
    public int statusCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
