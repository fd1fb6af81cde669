package app.vpn.api;

import com.anchorfree.hydrasdk.api.response.Credentials;

/**
 * The VPN backend client as its users see it.
 */
public interface ApiClient {
    /** The cached VPN credentials, or null. */
    Credentials getCredentials();
}
