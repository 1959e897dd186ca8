package com.renvaza.api;

/** The outcome of an asynchronous RTC action: its result, or why it failed. */
public interface RTCActionCallback<T> {
    void onSuccess(T result);

    void onFailure(String error);
}
