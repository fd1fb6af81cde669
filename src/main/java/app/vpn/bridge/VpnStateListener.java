/*
 * Pushes VPN state changes and errors from one process to a listener in another through Binder.
 * Both methods are one-way. The Proxy writes a presence flag and the payload and returns at once.
 * The Stub reads the flag, rebuilds the VPNState or ExceptionContainer when the flag is non-zero,
 * and calls the matching method on the local implementation. A null state therefore reaches the
 * listener as null, while the Proxy's onError always marks its payload present. asInterface
 * returns the local object when it shares the process and a Proxy around the IBinder otherwise.
 */
package app.vpn.bridge;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.anchorfree.hydrasdk.vpnservice.ExceptionContainer;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

public interface VpnStateListener extends IInterface {

    void vpnStateChanged(VPNState state) throws RemoteException;

    void onError(ExceptionContainer e) throws RemoteException;

    abstract class Stub extends android.os.Binder implements VpnStateListener {

        /**
         * Token written by every Proxy call and checked by enforceInterface before either method
         * runs.
         */
        private static final String DESCRIPTOR = "com.anchorfree.hydrasdk.vpnservice.IRemoteVpnStateListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static VpnStateListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder object lives in this process, which avoids parceling
            // entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof VpnStateListener))) {
                return ((VpnStateListener) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onStateChange: {
                    data.enforceInterface(DESCRIPTOR);
                    VPNState _state;
                    _state = null;
                    // A 0 here means the Proxy was given a null state.
                    if ((0 != data.readInt())) {
                        _state = VPNState.CREATOR.createFromParcel(data);
                    }
                    this.vpnStateChanged(_state);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    ExceptionContainer _exc;
                    _exc = null;
                    // The Proxy here always writes 1, but a 0 from another sender still yields
                    // null.
                    if ((0 != data.readInt())) {
                        _exc = ExceptionContainer.CREATOR.createFromParcel(data);
                    }
                    this.onError(_exc);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * The Proxy and the Stub must agree on these codes; a mismatch would route state changes
         * to onError.
         */
        static final int TRANSACTION_onStateChange = 1;
        static final int TRANSACTION_onError = 2;

        public static class Proxy implements VpnStateListener {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void vpnStateChanged(VPNState state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((state != null)) {
                        _data.writeInt(1);
                        // The state travels as its ordinal, which depends on the declaration order
                        // of the VPNState constants.
                        _data.writeInt(state.ordinal());
                    } else {
                        // A null state is sent as flag 0 with no payload.
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onStateChange, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(ExceptionContainer exc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag is always 1, so exc must not be null. Reading exc.error on
                    // null throws before transact.
                    _data.writeInt(1);
                    _data.writeSerializable(exc.error);
                    // This call is one-way like the state call, so no reply parcel is passed.
                    remote.transact(Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }


}
