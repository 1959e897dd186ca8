/*
 * Defines a Binder interface with one call, onResult, that hands an IPCCallbackResult back across
 * a process boundary. A receiver extends Stub and implements onResult. A sender wraps the
 * receiver's binder with Stub.asInterface, which returns the Stub itself when the binder is local
 * and a marshalling Proxy otherwise. Both sides write the descriptor token first, then an int flag
 * (1 when a result follows, 0 for null) so that a null result survives the trip.
 */
package com.iqiyi.cable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPCCallback extends IInterface {
    void onResult(IPCCallbackResult result) throws RemoteException;

    public static abstract class Stub extends Binder implements IPCCallback {
        private static final String DESCRIPTOR = "com.iqiyi.cable.IPCCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPCCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A null lookup means no local object answers to this descriptor, so the binder is
            // treated as remote.
            if (iInterface == null || !(iInterface instanceof IPCCallback)) {
                return new Stub.Proxy(binder);
            } else {
                return (IPCCallback) iInterface;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // Rejects any parcel whose leading token differs, matching writeInterfaceToken
                    // in Proxy.onResult.
                    data.enforceInterface(DESCRIPTOR);

                    IPCCallbackResult result;
                    if (data.readInt() != 0) {
                        result = IPCCallbackResult.CREATOR.createFromParcel(data);
                    } else {
                        result = null;
                    }

                    this.onResult(result);

                    // The proxy's readException consumes this marker before returning normally.
                    reply.writeNoException();
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPCCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(IPCCallbackResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    this.remote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    // Rethrows here any exception that the remote onResult wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool via obtain and go back in finally, even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * This is the only call code. Stub.onTransact and Proxy.onResult must agree on it, and any
     * other code falls through to Binder's default handling.
     */
    static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
}
