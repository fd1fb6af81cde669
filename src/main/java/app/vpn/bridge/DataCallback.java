/*
 * Carries a Bundle across processes through Binder. The Stub side receives onData transactions,
 * unparcels the Bundle and calls onData on the local implementation. The Proxy side parcels the
 * Bundle and sends it one-way, so the caller never waits and no reply is written. asInterface
 * chooses between them: it returns the local object itself when caller and callee share a process,
 * and a Proxy otherwise.
 */
package app.vpn.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DataCallback extends IInterface {

    void onData(Bundle bundle)
            throws RemoteException;

    abstract class Stub extends Binder implements DataCallback {

        /**
         * The Proxy writes this as the token and the Stub checks it with enforceInterface, so both
         * processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.anchorfree.hydrasdk.vpnservice.IRemoteVpnDataCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an {@link DataCallback} interface,
         * generating a proxy if needed.
         */
        public static DataCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DataCallback))) {
                return ((DataCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onData: {
                    data.enforceInterface(DESCRIPTOR);
                    final android.os.Bundle _arg0;
                    // A leading 0 stands for a null Bundle; any other value means the Bundle
                    // follows in the parcel.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onData(_arg0);
                    return true;
                }
            }
            // Codes other than these two fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements DataCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onData(Bundle bundle)
                    throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The flag is always 1, so bundle must not be null. A null one throws at
                    // writeToParcel, and the finally block still recycles the parcel.
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                    remote.transact(Stub.TRANSACTION_onData, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_onData = 1;
    }

}
