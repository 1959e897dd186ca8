/*
 * Keeps one shared registry of Callback listeners and passes socket events on to them. Received
 * data goes only to callbacks whose getType equals the given type, while close, error and connect
 * events go to every registered callback. The notify methods are package-private, so code in this
 * package drives them, while outside code joins and leaves through addCallback and removeCallback.
 * startPushWork starts a push service by reflection, trying one manager class and then a fallback.
 */
package com.iqiyi.hcim.service;

import android.content.Context;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.Logger;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public enum SocketBinder {
    INSTANCE;

    public interface Callback {
        /**
         * Receives the same data and time arrays given to notifyDataReceived, only when getType
         * matches that call's type.
         */
        void onDataReceived(byte[] data, long[] time);

        void onSocketClosed();

        void onSocketClosedOnError(Throwable tr);

        void onSocketConnected();

        /**
         * Read again on every data event, so matching uses the value returned at that moment, not
         * at registration.
         */
        int getType();
    }

    /**
     * Adding the same callback twice keeps one entry, and HashSet iteration gives callbacks no
     * fixed notification order.
     */
    private Set<Callback> mCallbacks = new HashSet<>();

    /**
     * Calls the static startWork(paramTypes) of the named class with a null receiver; a missing
     * class, missing method or exception thrown inside startWork is logged and yields false.
     */
    private boolean invokeStartWork(String className, Class<?>[] paramTypes, Object[] param) {
        try {
            Class<?> pushManager = Class.forName(className);
            Method method = pushManager.getMethod("startWork", paramTypes);
            method.invoke(null, param);
            return true;
        } catch (Exception e) {
            Logger.error("SocketBinder invokeMethod: " + e);
        }
        return false;
    }

    private void forEachMatching(int type, CallbackAction<Callback> action) {
        for (Callback callback: mCallbacks) {
            if (callback.getType() == type) {
                action.invoke(callback);
            }
        }
    }

    private void forEachCallback(CallbackAction<Callback> action) {
        for (Callback callback: mCallbacks) {
            action.invoke(callback);
        }
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    /**
     * For example, with type 2 only callbacks returning 2 from getType get the data; if none
     * match, the data is dropped without notice.
     */
    void notifyDataReceived(int type, byte[] data, long[] time) {
        forEachMatching(type, new CallbackAction<Callback>() {
            @Override
            public void invoke(Callback callback) {
                callback.onDataReceived(data, time);
            }
        });
    }

    /**
     * The size is logged before iterating, so it counts the callbacks about to be notified.
     */
    void notifySocketClosed() {
        final Set<Callback> callbackSet = this.mCallbacks;
        Logger.info("SocketBinder notifySocketClosed, callback size: " + callbackSet.size());

        forEachCallback(new CallbackAction<Callback>() {
            @Override
            public void invoke(Callback callback) {
                callback.onSocketClosed();
            }
        });
    }

    void notifySocketClosedOnError(final Throwable tr) {
        final Set<Callback> callbackSet = this.mCallbacks;
        Logger.info("SocketBinder notifySocketClosedOnError, callback size: " + callbackSet.size());

        forEachCallback(new CallbackAction<Callback>() {
            @Override
            public void invoke(Callback callback) {
                callback.onSocketClosedOnError(tr);
            }
        });
    }

    void notifySocketConnected() {
        final Set<Callback> callbackSet = this.mCallbacks;
        Logger.info("SocketBinder notifySocketConnected, callback size: " + callbackSet.size());

        forEachCallback(new CallbackAction<Callback>() {
            @Override
            public void invoke(Callback callback) {
                callback.onSocketConnected();
            }
        });
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    public void startPushWork() {
        Logger.info("SocketBinder startPushWork");

        // Both candidate classes receive the SDK context and true through the same
        // startWork(Context, boolean) signature.
        String className = "com.iqiyi.impushservice.manager" + ".PushServiceManager";
        Class<?>[] paramTypes = new Class<?>[] { Context.class, boolean.class };
        Object[] param = new Object[] { HCSDK.INSTANCE.getSDKContext(), true };
        // The fallback class is tried only when the first lookup or call failed, so a successful
        // first call stops here.
        if (invokeStartWork(className, paramTypes, param)) {
            return;
        }

        className = "com.iqiyi.impushservice.manager" + ".ImPushServiceManager";
        invokeStartWork(className, paramTypes, param);
    }
}
