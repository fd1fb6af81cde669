/*
 * Holder of device id sources that cannot be instantiated. The list holds only ANDROID_ID and
 * cannot be changed, so callers cannot add sources at run time.
 */
package app.vpn.sdk.core;

import android.content.Context;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;

/**
 * Where a device id can come from, in the order they are tried.
 */
public final class DeviceIdSources {

    public interface DeviceIdSource {
        String loadId(Context context);
    }

    /** The device's ANDROID_ID. */
    public static final DeviceIdSource ANDROID_ID = new DeviceIdSource() {
        @Override
        public String loadId(Context context) {
            // Settings.Secure.getString returns null when the setting is absent, and that null is
            // passed on unchanged.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    };

    public static final List<DeviceIdSource> SOURCES = Collections.singletonList(ANDROID_ID);

    private DeviceIdSources() {
    }
}
