/*
 * Parcelable description of one method call: impl class name, method name, arguments, parameter
 * types and an optional binder. Instances come from obtain or obtainWithBinder, are parcelled,
 * then handed back with recycle.
 */
package com.iqiyi.cable;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

class IPCInvocation extends IPCBase implements Parcelable {

    /**
     * Holds up to three recycled instances: obtain allocates a new one when the pool is empty, and
     * release drops extras once the pool is full.
     */
    private static final Pools.Pool<IPCInvocation> invocationPool = new Pools.SimplePool<>(3);

    private String implClassName;
    private String methodName;
    private Object[] args;
    private Class<?>[] parameterTypes;
    private IBinder binder;

    private boolean hasArgs() {
        return args != null && args.length > 0;
    }

    private IPCInvocation() {}

    static IPCInvocation obtain(String implName, String methodName, Object[] args, Class<?>[] parameterTypes) {
        return obtainWithBinder(implName, methodName, args, parameterTypes, null);
    }

    /**
     * Fields are set by reference, so the args and parameterTypes arrays are not copied.
     */
    static IPCInvocation obtainWithBinder(String implName, String methodName, Object[] args, Class<?>[] parameterTypes, IBinder binder) {
        IPCInvocation i = invocationPool.acquire();
        if (i == null) {
            i = new IPCInvocation();
        }
        i.implClassName = implName;
        i.methodName = methodName;
        i.args = args;
        i.parameterTypes = parameterTypes;
        i.binder = binder;
        return i;
    }

    IBinder getBinder() {
        return binder;
    }

    String getImplClassName() {
        return implClassName;
    }

    String getMethodName() {
        return methodName;
    }

    Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    Object[] getArgs() {
        return args;
    }

    /**
     * Clears every field and returns the instance to the pool. Call it once per obtained instance
     * and stop using the instance afterwards, since SimplePool throws if the same object is
     * released twice while pooled.
     */
    void recycle() {
        clearArguments();
        implClassName = null;
        methodName = null;
        args = null;
        parameterTypes = null;
        binder = null;
        invocationPool.release(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "IPCInvocation{" +
                "mImplClassName='" + implClassName + '\'' +
                ", mMethodName='" + methodName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (binder != null) {
            linkBinder();
        }
        writeValue(dest, args);
        dest.writeString(implClassName);
        dest.writeString(methodName);
        if (hasArgs()) {
            dest.writeSerializable(parameterTypes);
        }
        if (hasBinder()) {
            dest.writeStrongBinder(binder);
        }
    }

    /**
     * Builds a new, unpooled instance that mirrors writeToParcel field for field.
     */
    protected IPCInvocation(Parcel in) {
        this.args = (Object[]) readValue(in);
        this.implClassName = in.readString();
        this.methodName = in.readString();
        if (hasArgs()) {
            this.parameterTypes = (Class[]) in.readSerializable();
        }
        if (hasBinder()) {
            this.binder = in.readStrongBinder();
        }
    }

    public static final Creator<IPCInvocation> CREATOR = new Creator<IPCInvocation>() {
        @Override
        public IPCInvocation createFromParcel(Parcel source) {
            return new IPCInvocation(source);
        }

        @Override
        public IPCInvocation[] newArray(int size) {
            return new IPCInvocation[size];
        }
    };
}
