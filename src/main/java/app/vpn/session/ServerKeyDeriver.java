/*
 * Contract for turning a server's credentials, hostname and port into one string key.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.response.Credentials;

public interface ServerKeyDeriver {
    String deriveKey(Credentials server, String hostname, String port);
}
