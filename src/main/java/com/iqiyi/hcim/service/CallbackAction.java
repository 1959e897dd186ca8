package com.iqiyi.hcim.service;

/**
 * What a binder does to each of its callbacks.
 */
public interface CallbackAction<T> {
    void invoke(T callback);
}
