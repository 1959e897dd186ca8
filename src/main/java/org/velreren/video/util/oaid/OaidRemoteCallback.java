/*
 * Defines the Binder contract for one call, onOaidInfo, and both ends of it. The Proxy writes the
 * interface token, a presence flag and the OaidInfo fields into a Parcel and makes a blocking
 * transact. The Stub checks the token, rebuilds the OaidInfo from the Parcel and calls its own
 * onOaidInfo. asInterface picks the local Stub when the binder lives in the same process, so no
 * parceling happens there.
 */
package org.velreren.video.util.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder callback through which OaidService pushes a new OAID reading to a bound process. */
public interface OaidRemoteCallback extends IInterface {
    String DESCRIPTOR = "org.velreren.video.util.oaid.OaidRemoteCallback";
    int TRANSACTION_ON_OAID_INFO = IBinder.FIRST_CALL_TRANSACTION;

    void onOaidInfo(OaidInfo info) throws RemoteException;

    abstract class Stub extends Binder implements OaidRemoteCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OaidRemoteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process this gives the object itself; from another process it gives a
            // Proxy that parcels each call.
            return local instanceof OaidRemoteCallback ? (OaidRemoteCallback) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ON_OAID_INFO) {
                data.enforceInterface(DESCRIPTOR);
                // The 1 or 0 that the Proxy writes tells whether an OaidInfo follows, so a null
                // info arrives as null. The fields must be read in the same order writeToParcel
                // wrote them.
                onOaidInfo(data.readInt() != 0 ? OaidInfo.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OaidRemoteCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onOaidInfo(OaidInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call wait for the reply, and readException rethrows an
                    // exception raised on the other side.
                    remote.transact(TRANSACTION_ON_OAID_INFO, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
