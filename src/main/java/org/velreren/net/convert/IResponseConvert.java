package org.velreren.net.convert;

/**
 * Turns a response body into the request's result type; isSuccessData tells whether the converted
 * result is usable (a request whose result is not fails with an HttpException).
 */
public interface IResponseConvert<T> {

    T convert(byte[] data, String charset) throws Exception;

    boolean isSuccessData(T data);
}
