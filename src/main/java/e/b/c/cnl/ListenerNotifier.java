package e.b.c.cnl;

import app.log.TaggedLogger;

import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider;

import java.util.Iterator;

public class ListenerNotifier implements Runnable {
    public ListenerNotifier(RemoteConfigProvider source) {
    }

    @Override // java.lang.Runnable
    public void run() {
        TaggedLogger logger = RemoteConfigProvider.LOG;
        synchronized (RemoteConfigProvider.class) {
            Iterator it = RemoteConfigProvider.listeners.iterator();
            while (it.hasNext()) {
                ((RemoteConfigProvider.ConfigListener) it.next()).onConfigChanged();
            }
        }
    }
}
