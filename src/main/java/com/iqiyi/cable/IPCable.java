/*
 * Defines a Binder interface through which a client sends an IPCInvocation to another process in
 * three modes. invoke and invokeAndWait return an IPCInvokeResult; invokeOneway returns nothing
 * and does not wait. Stub.asInterface returns the local object within the same process and a Proxy
 * elsewhere. The Proxy writes the descriptor token and a presence-flagged invocation, transacts
 * with a call code, then reads an exception marker and a presence-flagged result. Stub.onTransact
 * mirrors that layout, so field order or call codes must change on both sides together. invoke and
 * invokeAndWait share the same wire format and differ only in their code and the Stub method that
 * receives it.
 */
package com.iqiyi.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCable extends IInterface {
    IPCInvokeResult invokeAndWait(IPCInvocation invocation) throws RemoteException;

    IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException;

    void invokeOneway(IPCInvocation invocation) throws RemoteException;

    public static abstract class Stub extends Binder implements IPCable {
        private static final String DESCRIPTOR = "com.iqiyi.cable.IPCable";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPCable asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // No local IPCable is registered under this descriptor, so calls are marshalled
            // through a Proxy.
            if (iInterface == null || !(iInterface instanceof IPCable)) {
                return new Stub.Proxy(binder);

            } else {
                return (IPCable) iInterface;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // The read order must match Proxy.invoke: token, presence int, then the
                // invocation. A 0 flag delivers null to invoke.
                case TRANSACTION_invoke: {
                    data.enforceInterface(DESCRIPTOR);

                    IPCInvocation invocation = null;
                    if (data.readInt() != 0) {
                        invocation = IPCInvocation.CREATOR.createFromParcel(data);
                    }

                    IPCInvokeResult result = this.invoke(invocation);

                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
                        // object as a return value. Arguments on the proxy side are written with
                        // 0.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case TRANSACTION_invokeAndWait: {
                    data.enforceInterface(DESCRIPTOR);

                    IPCInvocation invocation = null;
                    if (data.readInt() != 0) {
                        invocation = IPCInvocation.CREATOR.createFromParcel(data);
                    }
                    
                    IPCInvokeResult result = this.invokeAndWait(invocation);

                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case TRANSACTION_invokeOneway: {
                    data.enforceInterface(DESCRIPTOR);

                    IPCInvocation invocation = null;
                    if (data.readInt() != 0) {
                        invocation = IPCInvocation.CREATOR.createFromParcel(data);
                    }

                    // No reply is written, because the proxy sends this code with FLAG_ONEWAY and
                    // a null reply parcel.
                    this.invokeOneway(invocation);
                    return true;
                }

            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPCable {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public IPCInvokeResult invoke(IPCInvocation invocation) throws RemoteException {
                IPCInvokeResult result;

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (invocation != null) {
                        _data.writeInt(1);
                        invocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_invoke, _data, _reply, 0);
                    // This must be read before the result flag, because the stub writes the
                    // no-exception marker ahead of the result.
                    _reply.readException();
                    // A reply of marker then 0 yields a null result. Marker, 1, then data is
                    // rebuilt through IPCInvokeResult.CREATOR.
                    if (_reply.readInt() != 0) {
                        result = IPCInvokeResult.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public IPCInvokeResult invokeAndWait(IPCInvocation invocation) throws RemoteException {
                IPCInvokeResult result;

                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (invocation != null) {
                        _data.writeInt(1);
                        invocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Same layout as invoke; only the code selects invokeAndWait on the remote
                    // side.
                    this.remote.transact(TRANSACTION_invokeAndWait, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        result = IPCInvokeResult.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public void invokeOneway(IPCInvocation invocation) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (invocation != null) {
                        _data.writeInt(1);
                        invocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // With FLAG_ONEWAY, transact returns without waiting for the remote method, so
                    // there is no reply parcel and no remote exception comes back here.
                    this.remote.transact(TRANSACTION_invokeOneway, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }

            }
        }
    }

    /**
     * Codes run consecutively from FIRST_CALL_TRANSACTION: invoke +0, invokeAndWait +1,
     * invokeOneway +2.
     */
    static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_invokeAndWait = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_invokeOneway = IBinder.FIRST_CALL_TRANSACTION + 2;
}
