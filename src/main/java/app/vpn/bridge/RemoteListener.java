/*
 * Android Binder interface that carries one string message per call between processes. Unlike
 * RemoteCallback, Proxy.onMessage is a two-way call: the caller blocks until the receiving side
 * has handled the message, then reads the reply status and rethrows any exception recorded there.
 * asInterface returns the in-process object when there is one and otherwise wraps the binder in a
 * Proxy.
 */
package app.vpn.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;


public interface RemoteListener extends IInterface {
    abstract class Stub extends Binder implements RemoteListener {
        private static final String DESCRIPTOR =
                "com.anchorfree.hydrasdk.vpnservice.IRemoteServerMessageListener";

        public static class Proxy implements RemoteListener {
            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onMessage(String body) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // A reply parcel is needed because flags 0 makes transact wait for the receiver,
                // which writes its status into the reply.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(body);
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows in this process an exception that the receiving side recorded in
                    // the reply; a clean reply does nothing.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof RemoteListener)) {
                return (RemoteListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean success = true;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // May be null if the sender wrote a null string, and it is passed on
                    // unchanged.
                    String body = data.readString();
                    this.onMessage(body);
                    // Writes the success status that Proxy.onMessage checks with readException; it
                    // is reached only after onMessage returns normally.
                    reply.writeNoException();
                    break;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;
                default:
                    success = super.onTransact(code, data, reply, flags);
                    break;
            }
            return success;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onMessage(String message) throws RemoteException;
}
