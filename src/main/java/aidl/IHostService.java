/*
 * Binder plumbing for the module host's two calls, each carrying an IPCRequest: sendDataToModule
 * waits only for completion, while getDataFromModule waits for an IPCResponse. Stub.asInterface
 * gives the local Stub within the same process, otherwise a Proxy that parcels the token and the
 * request with a presence flag and transacts synchronously. On the host side, onTransact reads
 * them in the same order and calls the implementation. It then writes the no-exception marker
 * before any result, and the Proxy reads that marker back with readException before it reads the
 * response.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.velreren.video.module.icommunication.ipc.IPCRequest;
import org.velreren.video.module.icommunication.ipc.IPCResponse;

/**
 * The binder interface of the module host (HostService): another process hands a module its
 * request, with or without waiting for the answer.
 */
public interface IHostService extends IInterface {

    void sendDataToModule(IPCRequest request) throws RemoteException;

    IPCResponse getDataFromModule(IPCRequest request) throws RemoteException;

    abstract class Stub extends Binder implements IHostService {
        /**
         * Written first by the Proxy and checked by enforceInterface on each call.
         */
        private static final String DESCRIPTOR = "aidl.IHostService";
        /**
         * The Proxy and onTransact must use the same codes; an unknown code goes to the default
         * branch.
         */
        static final int TRANSACTION_sendDataToModule = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getDataFromModule = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHostService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Inside the host's own process the Stub is returned directly, so no parcels are made.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHostService) {
                return (IHostService) local;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendDataToModule: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is a presence flag written by writeRequest: 0 stands for a null
                    // request.
                    IPCRequest request = data.readInt() != 0 ? IPCRequest.CREATOR.createFromParcel(data) : null;
                    sendDataToModule(request);
                    // Written even though there is no result, because the Proxy calls
                    // readException on every reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDataFromModule: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCRequest request = data.readInt() != 0 ? IPCRequest.CREATOR.createFromParcel(data) : null;
                    IPCResponse response = getDataFromModule(request);
                    reply.writeNoException();
                    if (response != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the response that it is being
                        // written as a return value.
                        response.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        // 0 marks a null response; the Proxy then returns null.
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IHostService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendDataToModule(IPCRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeRequest(data, request);
                    // Flag 0 makes this a blocking call: the calling thread waits until the host's
                    // onTransact has returned.
                    remote.transact(TRANSACTION_sendDataToModule, data, reply, 0);
                    // Rethrows here any exception the host reported in the reply; it must come
                    // before any result is read.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IPCResponse getDataFromModule(IPCRequest request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeRequest(data, request);
                    remote.transact(TRANSACTION_getDataFromModule, data, reply, 0);
                    reply.readException();
                    // Reads the presence flag and then the response, in the order onTransact wrote
                    // them.
                    return reply.readInt() != 0 ? IPCResponse.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared layout for both calls: int 1 followed by the request's own parcel data, or a
             * single 0 for null.
             */
            private static void writeRequest(Parcel data, IPCRequest request) {
                if (request != null) {
                    data.writeInt(1);
                    request.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
