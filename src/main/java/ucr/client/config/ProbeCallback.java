/*
 * Carries a probe's context forward: the configurator, the configuration being probed, an Android
 * Context and the waiting listener. All four are final and set once, so whoever receives it as a
 * ProbeListener can finish the resolution.
 */
package ucr.client.config;

import android.content.Context;

/**
 * What a probe reports back to: the configurator, the configuration probed and the listener waiting for it.
 */
public class ProbeCallback implements ProbeListener {
    public final GprConfigurator configurator;
    public final GprConfiguration configuration;
    public final Context context;
    public final ConfigListener callback;

    public ProbeCallback(GprConfigurator configurator, GprConfiguration configuration, Context context, ConfigListener callback) {
        this.configurator = configurator;
        this.configuration = configuration;
        this.context = context;
        this.callback = callback;
    }
}
