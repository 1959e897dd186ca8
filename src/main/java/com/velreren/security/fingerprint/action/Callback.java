package com.velreren.security.fingerprint.action;

/**
 * The answer of a device-fingerprint request: the dfp, or the reason why there is none.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailed(String reason);
}
