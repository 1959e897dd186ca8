/*
 * Base for request objects; invoke runs a non-null interceptor on the built Request.
 */
package net.rentarex;

import org.velreren.net.dispatcher.IHttpInterceptor;

public abstract class InterceptableRequest {
    public IHttpInterceptor interceptor;
}
