/*
 * Finishes a connection query by filling a shared ConnectionResult.Builder with the VPN status,
 * the state the SDK reports for the parent's state, and the carrier id. It then hands the built
 * result to the delegate held by the parent's own parent.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;

import app.vpn.callback.ResultCallback;

public class ConnectionStatusCallback implements ResultCallback<ConnectionStatus> {
    public final CredentialsCallback parent;
    public final ConnectionResult.Builder builder;
    public final String carrierId;

    public ConnectionStatusCallback(CredentialsCallback parent, ConnectionResult.Builder builder, String carrierId) {
        this.parent = parent;
        this.builder = builder;
        this.carrierId = carrierId;
    }

    @Override
    public void onSuccess(ConnectionStatus data) {
        // The final receiver sits two levels up: the CredentialsCallback parent, then that
        // callback's parent, which holds the delegate.
        ResultCallback<ConnectionResult> callback = parent.parent.delegate;

        this.builder.status = data;
        this.builder.state = HydraSdk.reportedState(this.parent.state);
        this.builder.carrierId = this.carrierId;
        callback.onSuccess(new ConnectionResult(this.builder));
    }

    @Override
    public void onFailure(HydraException error) {
        ResultCallback<ConnectionResult> callback = parent.parent.delegate;
        // A failed status lookup is not passed on as a failure: an empty status takes its place
        // and the delegate still gets onSuccess with a complete result.
        this.builder.status = ConnectionStatus.empty();
        this.builder.state = HydraSdk.reportedState(this.parent.state);
        this.builder.carrierId = this.carrierId;
        callback.onSuccess(new ConnectionResult(this.builder));
    }
}
