/*
 * Carries an Android Context together with a ServiceStorage so the two pass as one value.
 */
package e.b.c.session;

import android.content.Context;

import app.vpn.api.ServiceStorage;

public class SessionContext {

    public final Context context;
    public final ServiceStorage storage;

    public SessionContext(Context context, ServiceStorage storage) {
        this.context = context;
        this.storage = storage;
    }
}
