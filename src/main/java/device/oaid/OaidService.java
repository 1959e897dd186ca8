/*
 * Binder interface, in the usual AIDL client form, for a remote service with two calls: one
 * returns a string and one returns a boolean flag. asInterface turns an IBinder into this
 * interface, returning the local object when the binder holds an implementation registered under
 * the descriptor, and otherwise a proxy. The proxy marshals each call into Parcels and sends it
 * with transact, so both sides must agree on the descriptor token and on transaction codes 1 and
 * 2.
 */
package device.oaid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {
    String getOaid() throws RemoteException;

    boolean isOaidTrackLimited() throws RemoteException;

    abstract class OaidServiceStub extends Binder implements OaidService {
        public static OaidService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A null binder gives null. queryLocalInterface returns an object only inside the
                // process that registered the descriptor, so calls from other processes go through
                // a proxy.
                IInterface iin = obj.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                return (iin != null && iin instanceof OaidService
                        ? (OaidService) iin : new OaidServiceProxy(obj));
            }
        }

        private static class OaidServiceProxy implements OaidService {
            private IBinder remote;

            OaidServiceProxy(IBinder obj) {
                this.remote = obj;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getOaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.remote.transact(1, _data, _reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply,
                    // before the result is read; the finally block recycles both parcels even when
                    // transact throws.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean isOaidTrackLimited() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The boolean arrives as an int, and any nonzero value counts as true.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
