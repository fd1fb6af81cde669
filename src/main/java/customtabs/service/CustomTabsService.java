/*
 * Declares a binder interface with warmUp and registerSession and a client proxy that turns each
 * call into a Parcel transaction on a remote IBinder. Each proxy call writes the interface token
 * and its argument, transacts with a fixed code, rethrows any exception the remote side wrote, and
 * reads a nonzero int as true.
 */
package customtabs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {
	
	// Sent to the remote service as transaction 2.
	boolean warmUp(long flags) throws RemoteException;
	
	
	// Sent to the remote service as transaction 3.
	boolean registerSession(CustomTabsCallback callback) throws RemoteException;
	
	
	public static abstract class ServiceStub extends Binder implements CustomTabsService {
		public static final int DEFAULT_FLAGS = 0;
		
		// Client-side proxy that forwards each call to the remote binder.
		public static class ServiceProxy implements CustomTabsService {
			
			/**
			 * The remote binder that every proxy call is sent to, and the value asBinder returns.
			 */
			public IBinder remote;
			
			
			public ServiceProxy(IBinder binder) {
				remote = binder;
			}
			
			
			@Override
			public IBinder asBinder() {
				return remote;
			}
			
			@Override
			public boolean warmUp(long flags) throws RemoteException {
				// Both parcels come from the pool and are recycled in finally, even when transact
				// or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					_data.writeLong(flags);
					// Flag 0 makes a blocking two-way call, which waits for the reply.
					remote.transact(2, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			
			@Override
			public boolean registerSession(CustomTabsCallback callback) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
					// The callback is cast to CustomTabsCallback.Stub, so a non-null callback of
					// any other type throws ClassCastException.
					_data.writeStrongBinder(callback != null ? ((CustomTabsCallback.Stub) callback) : null);
					remote.transact(3, _data, _reply, 0);
					_reply.readException();
					return _reply.readInt() != 0;
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
