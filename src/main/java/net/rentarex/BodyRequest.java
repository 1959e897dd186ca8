/*
 * Request parameter object whose body field invoke uses as the POST body.
 */
package net.rentarex;

import app.net.body.BodyContent;

public abstract class BodyRequest extends InterceptableRequest {
    public BodyContent body;
}
