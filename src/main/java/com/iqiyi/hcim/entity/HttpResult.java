package com.iqiyi.hcim.entity;

import java.util.List;

/**
 * The answer of an IM HTTP API: its code and data as the server wrote them (for a revoke, "0"
 * once it is done), and for the device APIs the devices listed or whether the request was done.
 * T names what the data stands for.
 */
public class HttpResult<T> {
    private String code;
    private String data;
    private List<OnlineDevice> devices;
    private boolean result;

    public HttpResult(String code, String data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public List<OnlineDevice> getDevices() {
        return devices;
    }

    public HttpResult<T> setDevices(List<OnlineDevice> devices) {
        this.devices = devices;
        return this;
    }

    public boolean getResult() {
        return result;
    }

    public HttpResult<T> setResult(boolean result) {
        this.result = result;
        return this;
    }
}
