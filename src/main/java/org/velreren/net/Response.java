package org.velreren.net;

import org.velreren.net.exception.HttpException;

/**
 * The outcome of Request.execute: the converted result, or the error that stopped the request.
 */
public class Response<T> {
    public final T result;
    public final int statusCode;
    /** The length of the body read, in bytes. */
    public final long contentLength;
    public final HttpException error;
    /** The url that answered, after redirects. */
    public final String finalUrl;

    Response(T result, int statusCode, long contentLength, HttpException error, String finalUrl) {
        this.result = result;
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.error = error;
        this.finalUrl = finalUrl;
    }
}
