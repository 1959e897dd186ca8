package com.velreren.qyreact.container;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * A native host (activity, fragment or view) that hears the calls a React page forwards to
 * native: forwardNativeCall is what the page's view calls, onEvent is where a host handles them.
 */
public interface EventAwareListener {

    default void onEvent(String eventName, ReadableMap params, Promise promise) {
    }

    default void forwardNativeCall(String action, ReadableMap actionInfo, Promise promise) {
        onEvent(action, actionInfo, promise);
    }
}
