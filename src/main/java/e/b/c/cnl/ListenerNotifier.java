package e.b.c.cnl;

import app.log.TaggedLogger;

import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider;
import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider$a;

import java.util.Iterator;

public class ListenerNotifier implements Runnable {
    public ListenerNotifier(RemoteConfigProvider$a source) {
    }

    @Override // java.lang.Runnable
    public void run() {
        TaggedLogger logger = RemoteConfigProvider.g;
        synchronized (RemoteConfigProvider.class) {
            Iterator it = RemoteConfigProvider.h.iterator();
            while (it.hasNext()) {
                ((RemoteConfigProvider.b) it.next()).a();
            }
        }
    }
}
