/*
 * Singleton registry of connection callbacks. IMService's session start, stop and error events
 * become onConnectionChanged codes that are delivered to every registered callback. The set holds
 * each callback once by its equals and hashCode, so a repeated add changes nothing.
 */
package com.iqiyi.hcim.service;

import com.iqiyi.hcim.entity.ImLoginInfo;
import com.iqiyi.hcim.entity.LoginCredential;
import com.iqiyi.hcim.service.conn.ImConnectionCallback;
import com.iqiyi.hcim.utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * 服务连接回调类，注册和解除注册对应类对象到mCallbacks属性中
 */
public enum SessionBinder {
    INSTANCE;

    private Set<ImConnectionCallback> mCallbacks = new HashSet<>();

    /**
     * Delivery follows the HashSet iteration order, not the order of registration.
     */
    private void dispatch(CallbackAction<ImConnectionCallback> action) {
        for (ImConnectionCallback callback : mCallbacks) {
            action.invoke(callback);
        }
    }

    public void addCallback(ImConnectionCallback callback) {
        mCallbacks.add(callback);
    }

    /**
     * Package-private, so only classes in this package such as IMService raise it; the given code
     * is passed on unchanged.
     */
    void notifySessionError(final ImConnectionCallback.Code code) {
        Logger.debug("SessionBinder notifySessionError, callback size: " + mCallbacks.size());
        dispatch(new CallbackAction<ImConnectionCallback>() {
            @Override
            public void invoke(ImConnectionCallback callback) {
                callback.onConnectionChanged(code);
            }
        });
    }

    /**
     * info and credential are not passed on; callbacks see only CONNECTED.
     */
    void notifySessionStarted(final ImLoginInfo info, final LoginCredential credential) {
        Logger.debug("SessionBinder notifySessionStarted, callback size: " + mCallbacks.size());
        dispatch(new CallbackAction<ImConnectionCallback>() {
            @Override
            public void invoke(ImConnectionCallback callback) {
                callback.onConnectionChanged(ImConnectionCallback.Code.CONNECTED);
            }
        });
    }

    void notifySessionStopped() {
        Logger.debug("SessionBinder notifySessionStopped, callback size: " + mCallbacks.size());
        dispatch(new CallbackAction<ImConnectionCallback>() {
            @Override
            public void invoke(ImConnectionCallback callback) {
                callback.onConnectionChanged(ImConnectionCallback.Code.DISCONNECTED);
            }
        });
    }

    /**
     * Removing a callback that was never added does nothing.
     */
    public void removeCallback(ImConnectionCallback callback) {
        mCallbacks.remove(callback);
    }
}
