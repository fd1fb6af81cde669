/*
 * Wraps a PreferenceStore so it can be passed wherever a ServiceStorage is expected.
 */
package app.vpn.session;

import app.crypto.PreferenceStore;
import app.vpn.api.ServiceStorage;

public class ConfigHolder implements ServiceStorage {
    public final PreferenceStore config;

    public ConfigHolder(PreferenceStore config) {
        this.config = config;
    }
}
