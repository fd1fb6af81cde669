/*
 * Reports traffic readings, a timestamp and a received byte count, across processes through
 * Binder. Unlike the one-way callbacks, onTraffic is a blocking call. The Proxy writes both longs,
 * waits for the remote Stub to run onTraffic, then reads the reply so that a failure on the far
 * side is rethrown here. asInterface returns the local object when it lives in the same process
 * and wraps the IBinder in a Proxy otherwise.
 */
package app.vpn.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TrafficListener extends IInterface {

    void onTraffic (long timestamp, long bytesReceived) throws RemoteException;

    abstract class Stub extends Binder implements TrafficListener {

        private static final String DESCRIPTOR = "com.anchorfree.hydrasdk.vpnservice.IRemoteTrafficListener";


        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an {@link TrafficListener} interface,
         * generating a proxy if needed.
         */
        public static TrafficListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface yields an object only in the process that attached it.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof TrafficListener))) {
                return ((TrafficListener) iin);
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
                case TRANSACTION_onTraffic: {
                    data.enforceInterface(DESCRIPTOR);
                    // The two longs are read in the order the Proxy writes them; swapping either
                    // side would exchange timestamp and byte count.
                    final long _timestamp = data.readLong();
                    final long _bytesReceived = data.readLong();
                    this.onTraffic(_timestamp, _bytesReceived);
                    // Needed because the Proxy calls readException on this reply.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements TrafficListener {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onTraffic(long timestamp, long bytesReceived) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(timestamp);
                    data.writeLong(bytesReceived);
                    // Flags 0 makes the call synchronous, so the caller blocks until the remote
                    // onTraffic returns.
                    remote.transact(Stub.TRANSACTION_onTraffic, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        static final int TRANSACTION_onTraffic = 1;
    }


}
