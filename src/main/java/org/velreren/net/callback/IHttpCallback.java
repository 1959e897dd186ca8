package org.velreren.net.callback;

import org.velreren.net.exception.HttpException;

/**
 * The answer to a request sent with Request.sendRequest: the converted result, or the error.
 */
public interface IHttpCallback<T> {

    void onResponse(T response);

    void onErrorResponse(HttpException e);
}
