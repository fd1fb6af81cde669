/*
 * Declares the callback interface a client registers for a custom tabs session; Stub is a Binder
 * that hands itself out as that interface's binder.
 */
package customtabs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The callback a client registers with CustomTabsService.registerSession; its Stub is the binder
 * sent to the service.
 */
public interface CustomTabsCallback extends IInterface {

    public static abstract class Stub extends Binder implements CustomTabsCallback {
        public static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";

        public Stub() {
            // Registers this object under DESCRIPTOR, so a local lookup by that descriptor returns
            // it without a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
