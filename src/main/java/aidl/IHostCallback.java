/*
 * Binder plumbing for a one-way callback that carries an IPCResponse through sendResult or
 * sendError. A receiver turns the IBinder it was given into an IHostCallback with
 * Stub.asInterface: in the same process it gets the Stub itself, otherwise a Proxy. The Proxy
 * writes the interface token, a presence flag and the parcelled response, then transacts without
 * waiting. On the other side, onTransact reads them back in that same order and calls the
 * implementation's sendResult or sendError.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.velreren.video.module.icommunication.ipc.IPCResponse;

/**
 * The binder through which the module host answers a request that asked for a callback: the
 * module's result or its error, one-way.
 */
public interface IHostCallback extends IInterface {

    void sendResult(IPCResponse response) throws RemoteException;

    void sendError(IPCResponse response) throws RemoteException;

    abstract class Stub extends Binder implements IHostCallback {
        /**
         * Written first by the Proxy and checked by enforceInterface; both processes must use this
         * same string.
         */
        private static final String DESCRIPTOR = "aidl.IHostCallback";
        /**
         * Transaction codes that the Proxy and onTransact must agree on; a process using other
         * values reaches the default branch.
         */
        static final int TRANSACTION_sendResult = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHostCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from this process returns its own object, so calls skip parcelling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHostCallback) {
                return (IHostCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's query for the interface name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendResult:
                // Both codes share one parcel layout, so a single branch reads it and only the
                // final call differs.
                case TRANSACTION_sendError: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is a presence flag: 0 means a null response, anything else means a
                    // parcelled response follows.
                    IPCResponse response = data.readInt() != 0 ? IPCResponse.CREATOR.createFromParcel(data) : null;
                    if (code == TRANSACTION_sendResult) {
                        sendResult(response);
                    } else {
                        sendError(response);
                    }
                    // No reply is written, because the Proxy sends one-way and passes no reply
                    // parcel.
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IHostCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendResult(IPCResponse response) throws RemoteException {
                send(TRANSACTION_sendResult, response);
            }

            @Override
            public void sendError(IPCResponse response) throws RemoteException {
                send(TRANSACTION_sendError, response);
            }

            private void send(int code, IPCResponse response) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns at once without waiting for the receiver, which is why
                    // the reply may be null; exceptions thrown on the other side do not come back
                    // here.
                    remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // In finally, so the parcel goes back to the pool even when transact throws
                    // RemoteException.
                    data.recycle();
                }
            }
        }
    }
}
