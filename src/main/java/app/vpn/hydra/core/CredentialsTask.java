/*
 * ServiceReadTask subclass that reads getCredentials from the bound service; a failed or cancelled
 * bind reaches the callback as onFailure instead.
 */
package app.vpn.hydra.core;

import com.anchorfree.hydrasdk.vpnservice.credentials.Credentials;

import app.vpn.bridge.RemoteVpnService;
import app.vpn.callback.ResultCallback;

/**
 * Reads the credentials the bound VPN service connected with; the callback runs on the main thread.
 */
public class CredentialsTask extends ServiceReadTask<Credentials> {

    public CredentialsTask(ResultCallback<Credentials> callback) {
        super(callback);
    }

    @Override
    protected Credentials read(RemoteVpnService service) {
        return service.getCredentials();
    }
}
