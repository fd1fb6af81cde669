/*
 * ServiceReadTask subclass whose read step calls getConnectionStatus on the bound service; the
 * base class handles a failed bind and posts the result to the callback.
 */
package app.vpn.hydra.core;

import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;

import app.vpn.bridge.RemoteVpnService;
import app.vpn.callback.ResultCallback;

/**
 * Reads which servers the bound VPN service reached and which it failed to reach; the callback runs on the main thread.
 */
public class ConnectionStatusTask extends ServiceReadTask<ConnectionStatus> {

    public ConnectionStatusTask(ResultCallback<ConnectionStatus> callback) {
        super(callback);
    }

    @Override
    protected ConnectionStatus read(RemoteVpnService service) {
        return service.getConnectionStatus();
    }
}
