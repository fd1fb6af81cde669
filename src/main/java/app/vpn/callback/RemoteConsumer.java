/*
 * Accepts one value at a time; accept may throw RemoteException.
 */
package app.vpn.callback;

import android.os.RemoteException;

public interface RemoteConsumer<T> {
    void accept(T t) throws RemoteException;
}
