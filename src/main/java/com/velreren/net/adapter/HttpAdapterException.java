package com.velreren.net.adapter;

/**
 * A failed request of the HTTP adapter: the adapter's own error number (0 when the failure has
 * none), the HTTP status code and the body that came with it.
 */
public class HttpAdapterException extends Exception {
    public final int errno;
    public final int statusCode;
    public final String stringContent;

    public HttpAdapterException(int errno, int statusCode, String stringContent, Throwable cause) {
        super("errno=" + errno + ", status=" + statusCode, cause);
        this.errno = errno;
        this.statusCode = statusCode;
        this.stringContent = stringContent;
    }
}
