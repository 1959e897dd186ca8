/*
 * A plain mutable holder that NetClient reads. By default the response class is String, there are
 * no headers, the timeout is 10,000 ms and there are no retries, which means one attempt. Headers
 * keep the order they were added in, and adding a name again replaces its value in place.
 */
package org.teldetix.video.playernetwork.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET request of the player: url, headers, timeout, retries, and the class the response is
 * handed over as (String or InputStream).
 */
public class NetRequest<T> {

    private String mUrl;
    private Class<?> mResponseClass = String.class;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    /**
     * NetClient uses this one value for both the connect and the read timeout.
     */
    private int mTimeout = 10 * 1000;
    private int mMaxRetry;

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setResponseClass(Class<?> responseClass) {
        mResponseClass = responseClass;
    }

    public Class<?> getResponseClass() {
        return mResponseClass;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        // Returns the live map, so a caller's changes to it show up in the request.
        return mHeaders;
    }

    public void setTimeout(int timeoutMillis) {
        mTimeout = timeoutMillis;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void setMaxRetry(int maxRetry) {
        mMaxRetry = maxRetry;
    }

    public int getMaxRetry() {
        return mMaxRetry;
    }

    @Override
    public String toString() {
        return "NetRequest{url=" + mUrl + ", headers=" + mHeaders + ", timeout=" + mTimeout + ", maxRetry=" + mMaxRetry + '}';
    }
}
