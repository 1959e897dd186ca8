/*
 * Turns calls on an interface proxy into IPCInvocation messages for another process's IPCable
 * bridge. remote finds that bridge through the process's CableProvider and caches it, and invoke
 * drops the cache after any exception so that the next call looks the bridge up again.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.os.IBinder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import cableutil.AnnouncerI;

/**
 * The calling side of a module that lives in another process: each call of the interface goes
 * as an IPCInvocation to the bridge of that process, found through its CableProvider. A call
 * that returns nothing is sent one-way; a failed call answers the type's default value.
 */
class ProxyHandler implements InvocationHandler {

    private final String processName;
    private final String implClassName;
    private IPCable remote;

    ProxyHandler(String processName, String implClassName) {
        this.processName = processName;
        this.implClassName = implClassName;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Object's own methods are answered locally, so equals and hashCode go by proxy identity
        // and never cross processes.
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "Cable proxy of " + implClassName + " in " + processName;
            }
        }
        IPCInvocation invocation = IPCInvocation.obtain(implClassName, method.getName(), args, method.getParameterTypes());
        try {
            IPCable bridge = remote();
            if (bridge == null) {
                AnnouncerI.error("Cable", "no bridge in %s", processName);
                return defaultValue(method.getReturnType());
            }
            if (method.getReturnType() == void.class) {
                bridge.invokeOneway(invocation);
                return null;
            }
            IPCInvokeResult result = bridge.invoke(invocation);
            Object value = result != null ? result.getValue() : null;
            // Neither a null result nor a null value may reach a primitive return, because the
            // proxy throws when it unboxes null; an int method, for example, gets 0 instead.
            return value != null ? value : defaultValue(method.getReturnType());
        } catch (Exception e) {
            remote = null;
            AnnouncerI.error("Cable", "invoke %s err %s", invocation, e);
            return defaultValue(method.getReturnType());
        } finally {
            // Runs on every path, including the early returns, so the obtained invocation is
            // always recycled.
            invocation.recycle();
        }
    }

    /**
     * Synchronized so that concurrent callers share one lookup. The provider is queried again only
     * when nothing is cached or the cached binder has died. The cursor is closed in every case,
     * and a missing binder leaves remote null.
     */
    private synchronized IPCable remote() {
        if (remote == null || !remote.asBinder().isBinderAlive()) {
            Cursor cursor = Cable.getContext().getContentResolver()
                    .query(CableProvider.getUri(processName), null, null, null, null);
            try {
                IBinder binder = CableCursorFactory.binderOf(cursor);
                remote = binder != null ? IPCable.Stub.asInterface(binder) : null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return remote;
    }

    /**
     * Boxes a zero of exactly the return type, since the proxy rejects any other box; the final 0
     * is for int, the one primitive the checks above leave.
     */
    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
