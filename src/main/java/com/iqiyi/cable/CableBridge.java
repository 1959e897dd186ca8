/*
 * Runs calls that arrive over the binder by reflection: each invocation names an implementation
 * class, a method, its parameter types and arguments, and the result goes back wrapped in an
 * IPCInvokeResult; getBridge exposes the one shared bridge.
 */
package com.iqiyi.cable;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import cableutil.AnnouncerI;

/**
 * This process's end of Cable: it runs the invocations that other processes send, on the
 * module's implementation (one instance per class, made on first use). invokeAndWait runs the
 * call on the main thread and waits for it; invoke and invokeOneway run it on the binder thread.
 */
final class CableBridge extends IPCable.Stub {

    private static final CableBridge BRIDGE = new CableBridge();

    /**
     * Keyed by implementation class name; a ConcurrentHashMap because binder calls arrive on
     * several threads.
     */
    private final Map<String, Object> instances = new ConcurrentHashMap<>();

    private CableBridge() {
    }

    static IBinder getBridge() {
        return BRIDGE.asBinder();
    }

    @Override
    public IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException {
        return IPCInvokeResult.fromValue(call(invocation));
    }

    @Override
    public IPCInvokeResult invokeAndWait(final IPCInvocation invocation) throws RemoteException {
        // Already on the main thread, so posting and waiting would deadlock; the call just runs
        // here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return invoke(invocation);
        }
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = call(invocation);
                } finally {
                    done.countDown();
                }
            }
        });
        // If the waiting thread is interrupted it stops waiting, restores the interrupt flag and
        // returns whatever result holds, null if the call has not finished.
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return IPCInvokeResult.fromValue(result[0]);
    }

    @Override
    public void invokeOneway(IPCInvocation invocation) throws RemoteException {
        call(invocation);
    }

    private Object call(IPCInvocation invocation) {
        if (invocation == null) {
            return null;
        }
        try {
            Object target = instanceOf(invocation.getImplClassName());
            Method method = target.getClass().getMethod(invocation.getMethodName(),
                    invocation.getParameterTypes() != null ? invocation.getParameterTypes() : new Class<?>[0]);
            return method.invoke(target, invocation.getArgs());
        } catch (InvocationTargetException e) {
            // An exception thrown by the method itself is logged as its cause, not the reflective
            // wrapper; either failure gives a null result.
            AnnouncerI.error("Cable", "invoke %s err %s", invocation, e.getTargetException());
        } catch (Exception e) {
            AnnouncerI.error("Cable", "invoke %s err %s", invocation, e);
        }
        return null;
    }

    private Object instanceOf(String implClassName) throws Exception {
        Object instance = instances.get(implClassName);
        if (instance == null) {
            // Needs a public no-argument constructor; the instance is then reused by every later
            // call to the same class.
            instance = Class.forName(implClassName).newInstance();
            instances.put(implClassName, instance);
        }
        return instance;
    }
}
