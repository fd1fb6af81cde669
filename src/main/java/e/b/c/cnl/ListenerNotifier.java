/*
 * Calls onConfigChanged on every listener registered in RemoteConfigProvider.listeners, holding
 * the RemoteConfigProvider class lock for the whole loop.
 */
package e.b.c.cnl;

import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider;

import java.util.Iterator;

public class ListenerNotifier implements Runnable {
    public ListenerNotifier(RemoteConfigProvider source) {
    }

    @Override // java.lang.Runnable
    public void run() {
        // The lock is held while each listener runs, so a slow listener keeps it held.
        synchronized (RemoteConfigProvider.class) {
            Iterator<RemoteConfigProvider.ConfigListener> it = RemoteConfigProvider.listeners.iterator();
            while (it.hasNext()) {
                it.next().onConfigChanged();
            }
        }
    }
}
