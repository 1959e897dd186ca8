package com.renvaza.api;

/** The outcome of an asynchronous RTC action: its result, or why it failed. */
public interface RTCActionCallback<T> {
    void onSuccess(T result);

    /** Failures are ignored unless the caller overrides this. */
    default void onFailure(String error) {
    }
}
