/*
 * Defines a binder contract for sending settings and reports to a service. The Stub side decodes
 * incoming parcels in onTransact and dispatches them to the abstract methods. Proxy encodes the
 * same arguments and calls transact on the remote binder, and asInterface chooses between the two.
 * Both sides must agree on the transaction codes and on the exact write and read order of each
 * argument. Each call's parcel starts with the interface descriptor token.
 */
package app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUCRService extends IInterface {

    /**
     * Carried by transaction code 1: the package string, then an int presence flag and the bundle.
     */
    void sendSettings(String pkg, Bundle data) throws RemoteException;
    /**
     * Carried by transaction code 3, in this argument order on both sides of the parcel.
     */
    void sendReport(String category, Bundle data, String action, String message, int code) throws RemoteException;

    abstract class Stub extends Binder implements IUCRService {

        public static final int DEFAULT_CODE = 0;

        /**
         * Registering this object under the descriptor lets queryLocalInterface return it directly
         * to callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, "com.northghost.ucr.IUCRService");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result;
            switch (code) {
                // Standard query for the interface descriptor, answered without enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.northghost.ucr.IUCRService");
                    result = true;
                    break;
                case 1:
                    // Throws SecurityException if the caller's parcel does not start with the same
                    // descriptor token.
                    data.enforceInterface("com.northghost.ucr.IUCRService");
                    String pkg = data.readString();
                    // A nonzero flag means a bundle follows; zero yields null, so sendSettings may
                    // receive a null bundle.
                    Bundle extras = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.sendSettings(pkg, extras);
                    reply.writeNoException();
                    result = true;
                    break;
                case 2:
                    data.enforceInterface("com.northghost.ucr.IUCRService");
                    // the argument is read and ignored
                    data.readString();
                    // Even though no method is called, the reply still carries the no-exception
                    // header, so a caller's readException succeeds.
                    reply.writeNoException();
                    result = true;
                    break;
                case 3:
                    data.enforceInterface("com.northghost.ucr.IUCRService");
                    // Reads in exactly the order Proxy.sendReport writes: category, flag and
                    // bundle, action, message, code.
                    String category = data.readString();
                    Bundle bundle = (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null;
                    String action = data.readString();
                    String message = data.readString();
                    int reportCode = data.readInt();
                    this.sendReport(category, bundle, action, message, reportCode);
                    reply.writeNoException();
                    result = true;
                    break;
                default:
                    // Other codes fall to Binder's default handling, which returns false for codes
                    // it does not know.
                    result = super.onTransact(code, data, reply, flags);
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The service itself when it lives in this process, else a proxy that calls it through the binder. */
        public static IUCRService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.northghost.ucr.IUCRService");
            // A local object is used directly; a remote binder is wrapped in a Proxy so each call
            // goes through transact.
            return local instanceof IUCRService ? (IUCRService) local : new Proxy(binder);
        }

        public static class Proxy implements IUCRService {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void sendSettings(String pkg, Bundle data) throws RemoteException {
                Parcel send = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    send.writeInterfaceToken("com.northghost.ucr.IUCRService");
                    send.writeString(pkg);
                    // The presence flag is always 1 here, and the bundle follows, matching what
                    // case 1 reads.
                    send.writeInt(1);
                    data.writeToParcel(send, 0);
                    // Flags 0 make a blocking two-way call; readException then rethrows any
                    // exception the stub side wrote to the reply.
                    this.remote.transact(1, send, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    send.recycle();
                }
            }

            @Override
            public void sendReport(String category, Bundle data, String action, String message, int code) throws RemoteException {
                Parcel send = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    send.writeInterfaceToken("com.northghost.ucr.IUCRService");
                    send.writeString(category);
                    // A null bundle is sent as flag 0 with nothing after it, which case 3 turns
                    // back into null.
                    if (data != null) {
                        send.writeInt(1);
                        data.writeToParcel(send, 0);
                    } else {
                        send.writeInt(0);
                    }
                    send.writeString(action);
                    send.writeString(message);
                    send.writeInt(code);

                    this.remote.transact(3, send, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    send.recycle();
                }

            }
        }
    }
}
