/*
 * Reports the result of a single VPN operation across processes: onSuccess with no payload, or
 * onError with an ExceptionContainer. Both calls are one-way, so the Proxy sends and returns
 * without a reply, and the Stub writes none. The Stub checks the descriptor token, rebuilds the
 * container from the parcel and hands it to the local onError. The Proxy sends the container's
 * error as a Serializable. asInterface returns the local object in-process and a Proxy otherwise.
 */
package app.vpn.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.anchorfree.hydrasdk.vpnservice.ExceptionContainer;

public interface VpnCallback extends IInterface {

    void onSuccess() throws RemoteException;

    void onError(ExceptionContainer exc) throws RemoteException;

    abstract class Stub extends Binder implements VpnCallback {

        /**
         * Must be identical in both processes, since enforceInterface rejects a transaction whose
         * token differs.
         */
        private static final String DESCRIPTOR = "com.anchorfree.hydrasdk.vpnservice.IRemoteVpnCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static VpnCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof VpnCallback))) {
                return ((VpnCallback) iin);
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
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // The parcel holds only the token, so nothing else is read before onSuccess.
                    this.onSuccess();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    ExceptionContainer _arg0;
                    _arg0 = null;
                    // A 0 flag delivers a null container to onError.
                    if ((0 != data.readInt())) {
                        _arg0 = ExceptionContainer.CREATOR.createFromParcel(data);
                    }
                    this.onError(_arg0);
                    return true;
                }
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Both sides rely on these codes: 1 for onSuccess and 2 for onError.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onError = 2;

        public static class Proxy implements VpnCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null reply parcel is allowed because FLAG_ONEWAY returns without waiting
                    // for the receiver.
                    remote.transact(Stub.TRANSACTION_onSuccess, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(ExceptionContainer exc) throws RemoteException {
                final Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag is always 1, so exc must not be null. Reading exc.error on
                    // null throws before anything is sent.
                    data.writeInt(1);
                    data.writeSerializable(exc.error);
                    // This call is also one-way, so a failure inside the remote onError is not
                    // reported back here.
                    remote.transact(Stub.TRANSACTION_onError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

    }
}
