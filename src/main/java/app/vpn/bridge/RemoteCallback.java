/*
 * Android Binder interface for reporting completion or failure across process boundaries.
 * asInterface returns the local object when the binder lives in this process and otherwise wraps
 * it in a Proxy. Proxy writes each call into a parcel and sends it one-way, and Stub.onTransact
 * reads it on the receiving side and calls the matching method. Both sides must agree on the
 * descriptor and on the codes: 1 for onComplete and 2 for onFailure.
 */
package app.vpn.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.anchorfree.hydrasdk.vpnservice.ExceptionContainer;

public interface RemoteCallback extends IInterface {
    abstract class Stub extends Binder implements RemoteCallback {
        /**
         * Interface token that Proxy writes at the start of every call and that onTransact checks
         * with enforceInterface; a mismatch makes the incoming call throw SecurityException.
         */
        private static final String DESCRIPTOR =
                "com.anchorfree.hydrasdk.vpnservice.IRemoteCompletableCallback";

        public static class Proxy implements RemoteCallback {
            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onComplete() {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // FLAG_ONEWAY: the call returns without waiting, so no reply
                        // parcel is passed.
                        remote.transact(1, _data, null, FLAG_ONEWAY);
                    } finally {
                        _data.recycle();
                    }
                } catch (Throwable th) {
                    // Any exception from transact, such as RemoteException, is rethrown unchecked
                    // because onComplete declares no checked exceptions.
                    throw sneakyThrow(th);
                }
            }

            @Override
            public void onFailure(ExceptionContainer exception) {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // Always writes 1 as a non-null marker; onTransact reads it and then
                        // builds the container with ExceptionContainer.CREATOR, so what follows
                        // must match that creator's format. A null exception throws
                        // NullPointerException at exception.error, and the catch below rethrows
                        // it.
                        _data.writeInt(1);
                        _data.writeSerializable(exception.error);
                        remote.transact(2, _data, null, FLAG_ONEWAY);
                    } finally {
                        _data.recycle();
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            // Rethrows a checked throwable without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        /**
         * Registers this object under the descriptor, so queryLocalInterface on it returns this
         * and same-process callers skip the Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            // A local object is used directly, with no parceling; any other binder gets a new
            // Proxy on each call.
            if ((iin != null) && (iin instanceof RemoteCallback)) {
                return (RemoteCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays true for the codes handled here; only unknown codes take Binder.onTransact's
            // answer.
            boolean success = true;

            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onComplete();
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // A zero marker yields a null container, so onFailure implementations must
                    // accept null.
                    onFailure(data.readInt() != 0 ? ExceptionContainer.CREATOR
                            .createFromParcel(data) : null);
                    break;
                // Answers the framework's descriptor query by writing the descriptor into the
                // reply parcel.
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

    void onComplete();

    void onFailure(ExceptionContainer exceptionContainer);
}
