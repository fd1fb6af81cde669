/*
 * Fills in the read step of ServiceReadTask: given the bound RemoteVpnService, it returns
 * getTrafficStats(). The ResultCallback is passed straight to the base class.
 */
package app.sdk.service.core;

import com.anchorfree.hydrasdk.vpnservice.TrafficStats;

import app.vpn.bridge.RemoteVpnService;
import app.vpn.callback.ResultCallback;
import app.vpn.hydra.core.ServiceReadTask;

/**
 * Reads the traffic counters of the bound VPN service; the callback runs on the main thread.
 */
public class TrafficStatsTask extends ServiceReadTask<TrafficStats> {

    public TrafficStatsTask(ResultCallback<TrafficStats> callback) {
        super(callback);
    }

    @Override
    protected TrafficStats read(RemoteVpnService service) {
        return service.getTrafficStats();
    }
}
