package org.velreren.net.dispatcher;

import org.velreren.net.Request;

/**
 * Sees (and may change) a built request before it is sent.
 */
public interface IHttpInterceptor {

    void intercept(Request request);
}
