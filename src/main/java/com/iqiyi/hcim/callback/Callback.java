package com.iqiyi.hcim.callback;

/**
 * The result of an asynchronous IM request: onNext with the value or onError, then onComplete.
 */
public interface Callback<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
