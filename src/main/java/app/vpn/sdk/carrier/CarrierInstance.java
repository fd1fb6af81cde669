/*
 * Pairs a carrier name with its SessionController. The config and the credentials store are read
 * from the controller's fields on every call, so they follow any change the controller makes to
 * them.
 */
package app.vpn.sdk.carrier;

import com.anchorfree.hydrasdk.api.ClientInfo;

import app.vpn.session.SessionController;
import app.vpn.session.backend.CredentialsStore;

/**
 * The SDK as set up for one carrier: its name, its client config, the session that takes its
 * updated rules and its account.
 */
public class CarrierInstance {
    private final String name;
    private final SessionController sdk;

    public CarrierInstance(String name, SessionController sdk) {
        this.name = name;
        this.sdk = sdk;
    }

    public String getName() {
        return name;
    }

    public SessionController getSdk() {
        return sdk;
    }

    public ClientInfo getConfig() {
        return sdk.clientInfo;
    }

    public CredentialsStore getCredentialsStore() {
        return sdk.credentialsStore;
    }
}
