/*
 * Immutable snapshot built from a mutable Builder: the constructor copies each Builder field once,
 * so later changes to the Builder do not reach an existing result. Builder has no setters or build
 * method; callers set its fields directly and pass it to the constructor. Any field left unset
 * stays null.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

/**
 * The current connection as the app sees it: state, carrier, session, region, transport, the backend's
 * start response and which servers were reached.
 */
public class ConnectionResult {
    public final ConnectionStatus status;
    public final VPNState state;
    public final String carrierId;
    public final SessionConfig sessionConfig;
    public final String regionName;
    public final String transport;
    public final Credentials startResponse;

    public ConnectionResult(Builder builder) {
        this.status = builder.status;
        this.state = builder.state;
        this.carrierId = builder.carrierId;
        this.sessionConfig = builder.sessionConfig;
        this.regionName = builder.regionName;
        this.transport = builder.transport;
        this.startResponse = builder.startResponse;
    }

    public static class Builder {
        public ConnectionStatus status;
        public VPNState state;
        public String carrierId;
        public SessionConfig sessionConfig;
        public String regionName;
        public String transport;
        public Credentials startResponse;
    }
}
