package net.dorrenex;

import io.reactivex.k_2;

import java.util.Map;

import app.json.TypeReference;

/**
 * Intermediate base whose doRequest throws, so subclasses must override it before use.
 */
public class AbstractRequest<T> extends BaseRequest<T> {

    public AbstractRequest(String url, TypeReference<T> type) {
        super(url, type);
    }

    /**
     * Calling this without an override fails at run time with AbstractMethodError.
     */
    protected k_2 doRequest(String url, Map<String, Object> query, Map<String, Object> body) {
        throw new AbstractMethodError();
    }

}
