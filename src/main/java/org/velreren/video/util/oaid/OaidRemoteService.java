/*
 * Defines the Binder contract of the OAID service and both ends of it. Three calls each read one
 * id string, and two calls hand over an OaidRemoteCallback to add or remove. The Proxy turns each
 * call into a transaction code plus a Parcel, and the Stub's onTransact maps the code back to the
 * abstract method that the service implements. Both ends must write and read the Parcels in the
 * same order and use the same codes.
 */
package org.velreren.video.util.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of OaidService: the ids it read last, and callbacks registered for the next
 * reading.
 */
public interface OaidRemoteService extends IInterface {
    String DESCRIPTOR = "org.velreren.video.util.oaid.OaidRemoteService";
    /**
     * Codes count up from FIRST_CALL_TRANSACTION, and both ends must use the same numbers. A new
     * call takes the next free code rather than moving an existing one.
     */
    int TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_GET_VAID = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_GET_AAID = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_REGISTER = IBinder.FIRST_CALL_TRANSACTION + 3;
    int TRANSACTION_UNREGISTER = IBinder.FIRST_CALL_TRANSACTION + 4;

    String getOaid() throws RemoteException;

    String getVaid() throws RemoteException;

    String getAaid() throws RemoteException;

    void registerCallback(OaidRemoteCallback callback) throws RemoteException;

    void unregisterCallback(OaidRemoteCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements OaidRemoteService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OaidRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the service object is used directly; otherwise a Proxy sends
            // each call across processes.
            return local instanceof OaidRemoteService ? (OaidRemoteService) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_GET_OAID:
                case TRANSACTION_GET_VAID:
                case TRANSACTION_GET_AAID:
                    data.enforceInterface(DESCRIPTOR);
                    // The three getters share one path, where the code picks which id is read. The
                    // reply holds the no-exception marker and then the string, the order in which
                    // readId reads them back.
                    String id = code == TRANSACTION_GET_OAID ? getOaid()
                            : code == TRANSACTION_GET_VAID ? getVaid() : getAaid();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                case TRANSACTION_REGISTER:
                case TRANSACTION_UNREGISTER:
                    data.enforceInterface(DESCRIPTOR);
                    // The caller's callback binder becomes a Proxy here, or the callback object
                    // itself in the same process. A null binder gives a null callback, which is
                    // passed on as it is.
                    OaidRemoteCallback callback = OaidRemoteCallback.Stub.asInterface(data.readStrongBinder());
                    if (code == TRANSACTION_REGISTER) {
                        registerCallback(callback);
                    } else {
                        unregisterCallback(callback);
                    }
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder's own handling, which answers system transactions
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OaidRemoteService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * One round trip serves all three id codes. The Parcels are recycled in the finally
             * block even when transact throws.
             */
            private String readId(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private void sendCallback(int code, OaidRemoteCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The callback goes as a strong binder so the service can call it later; a
                    // null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOaid() throws RemoteException {
                return readId(TRANSACTION_GET_OAID);
            }

            @Override
            public String getVaid() throws RemoteException {
                return readId(TRANSACTION_GET_VAID);
            }

            @Override
            public String getAaid() throws RemoteException {
                return readId(TRANSACTION_GET_AAID);
            }

            @Override
            public void registerCallback(OaidRemoteCallback callback) throws RemoteException {
                sendCallback(TRANSACTION_REGISTER, callback);
            }

            @Override
            public void unregisterCallback(OaidRemoteCallback callback) throws RemoteException {
                sendCallback(TRANSACTION_UNREGISTER, callback);
            }
        }
    }
}
