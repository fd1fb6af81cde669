/*
 * Continues a connection-status lookup after credentials arrive. It pulls the carrier id, session
 * config, transport and a JSON start response out of the credentials' custom parameters into a
 * ConnectionResult.Builder. It then runs ConnectionStatusTask on the background executor with a
 * ConnectionStatusCallback that holds the builder. Credential failures skip the status check and
 * go straight to the delegate of the parent VpnStateCallback.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import app.switchable.credentials.SwitchableCredentialsSource;
import app.vpn.callback.ResultCallback;
import app.vpn.hydra.core.ConnectionStatusTask;
import bolts.Task;

public class CredentialsCallback implements ResultCallback<Credentials> {

    public final VpnStateCallback parent;
    public final VPNState state;

    public CredentialsCallback(VpnStateCallback parent, VPNState state) {
        this.parent = parent;
        this.state = state;
    }

    @Override public void onSuccess(Credentials credentials) {
        ConnectionResult.Builder builder = new ConnectionResult.Builder();
        String carrierId = "";
        // With null credentials the builder gets an empty session config, empty region and
        // transport, and a null start response. The carrier id stays "".
        if (credentials != null) {
            carrierId = credentials.customParams.getString("carrier_id");
            SessionConfig sessionConfig = SwitchableCredentialsSource.sessionConfigFrom(credentials.customParams);
            // The "vpn_start_response" parameter holds a JSON string, which Gson parses into the
            // API response type.
            com.anchorfree.hydrasdk.api.response.Credentials startResponse = SwitchableCredentialsSource.createGson().fromJson(credentials.customParams.getString("vpn_start_response"), com.anchorfree.hydrasdk.api.response.Credentials.class);
            builder.sessionConfig = sessionConfig;
            builder.regionName = credentials.country;
            // The transport falls back to "" when no session config could be built from the
            // parameters.
            builder.transport = sessionConfig != null ? sessionConfig.getTransport() : "";
            builder.startResponse = startResponse;
        } else {
            builder.sessionConfig = SessionConfig.empty();
            builder.regionName = "";
            builder.transport = "";
            builder.startResponse = null;
        }

        ConnectionStatusCallback callback = new ConnectionStatusCallback(this, builder, carrierId);
        // The SDK is checked for initialization before its hydraCore is used to create the task.
        HydraSdk.checkInitialized();
        HydraSdk.hydraCore.createTask().continueWith(new ConnectionStatusTask(callback), Task.BACKGROUND_EXECUTOR, null);
    }

    @Override public void onFailure(HydraException error) {
        parent.delegate.onFailure(error);
    }
}
