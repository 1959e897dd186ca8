/*
 * Declares a request base whose doRequest throws AbstractMethodError, so every subclass must
 * override doRequest to send anything.
 */
package net.dorrenex;

import io.reactivex.Observable;

import java.util.Map;

import app.json.TypeReference;

public class AbstractRequest<T> extends BaseRequest<T> {

    public AbstractRequest(String url, TypeReference<T> type) {
        super(url, type);
    }

    protected Observable doRequest(String url, Map<String, Object> query, Map<String, Object> body) {
        throw new AbstractMethodError();
    }

}
