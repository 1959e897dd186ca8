package com.velreren.qyreact.event;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * An action that a React page posts to its native host through {@link RnEventBus}:
 * 1 forward to native, 3 release, 4 biz message, 5 show loading, 6 hide loading.
 */
public class ReactAction {
    private final int type;
    private String uniqueId;
    private ReadableMap data;
    private Promise promise;

    public ReactAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /** The action's name: the id it was posted under. */
    public String getAction() {
        return uniqueId;
    }

    public void setData(ReadableMap data) {
        this.data = data;
    }

    public ReadableMap getActionInfo() {
        return data;
    }

    public void setPromise(Promise promise) {
        this.promise = promise;
    }

    public Promise getPromise() {
        return promise;
    }
}
