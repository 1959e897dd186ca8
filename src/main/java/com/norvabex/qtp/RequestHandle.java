package com.norvabex.qtp;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request's settings (its URL, headers and the data that it posts) and its native handle. */
public final class RequestHandle {
    private long nativeHandle;
    private String url;
    private byte[] requestData;
    private final Map<String, String> params = new LinkedHashMap<>();

    void setNativeHandle(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setRequestData(byte[] requestData) {
        this.requestData = requestData;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    /** The request's headers, by name. */
    public Map<String, String> getParams() {
        return params;
    }
}
