/*
 * Reacts to VPN state changes. On CONNECTED and IDLE it refreshes the HTTP request service, and on
 * CONNECTED it also asks the Hydra core for the current connection result. When the device is
 * online, that result's successful and failed servers are merged into two preference string sets.
 * A LocationPingTask is also started on a new thread when the stored check time for the location
 * and credentials is over 24 hours away. Other states, VPN errors and failed lookups produce no
 * action.
 */
package app.vpn.session;

import android.content.Context;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.ConnectionInfo;
import com.anchorfree.hydrasdk.vpnservice.ConnectionStatus;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

import app.vpn.AppUtils;
import app.util.CredentialsEncoder;
import app.vpn.api.PingMode;
import app.vpn.api.OkHttpRequestService;
import app.vpn.callback.ResultCallback;
import app.vpn.callback.VpnEventListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Records server connection results and refreshes the location cache after a connection is established.
 */
public class VpnStateHandler implements VpnEventListener {
    public final Context context;
    public final TelemetryTracker telemetry;
    /**
     * Supplies the per-location check times used to decide on a ping, and is also passed to
     * LocationPingTask.
     */
    public LocationCache cache;
    public OkHttpRequestService requestService;

    public VpnStateHandler(Context context, TelemetryTracker telemetry, LocationCache cache, OkHttpRequestService requestService) {
        this.context = context;
        this.telemetry = telemetry;
        this.cache = cache;
        this.requestService = requestService;
    }

    @Override
    public void vpnStateChanged(VPNState state) {
        switch (state) {
            // CONNECTED refreshes requestService and also fetches the connection result to record
            // servers and schedule a ping. IDLE only refreshes.
            case CONNECTED: {
                requestService.refresh();
                ResultCallback callback = new ResultCallback() {
                    @Override public void onSuccess(Object result) {

                        // The lookup result must be a ConnectionResult, or this cast throws.
                        ConnectionResult connectionResult = (ConnectionResult) result;
                        if (AppUtils.isOnline(context)) {
                            ConnectionStatus status = connectionResult.status;
                            if (status != null) {
                                for (ConnectionInfo info : status.successInfo) {
                                    info.getServers();

                                    List<String> servers = info.servers;
                                    // The stored set is copied before adding, since a set returned
                                    // by getStringSet must not be changed in place. Each info
                                    // reads, merges and writes the set again, so servers
                                    // accumulate across connections and duplicates collapse.
                                    Set<String> stringSet = new HashSet<>(telemetry.prefs.getStringSet("pref_servers_success", new HashSet<>()));
                                    if (servers != null) {
                                        stringSet.addAll(servers);
                                    }
                                    telemetry.prefs.edit().putStringSet("pref_servers_success", stringSet).apply();
                                }
                                for (ConnectionInfo info : connectionResult.status.failInfo) {
                                    List<String> servers = info.servers;
                                    Set<String> stringSet = new HashSet<>(telemetry.prefs.getStringSet("pref_servers_failed", new HashSet<>()));
                                    if (servers != null) {
                                        stringSet.addAll(servers);
                                    }
                                    telemetry.prefs.edit().putStringSet("pref_servers_failed", stringSet).apply();
                                }
                            }

                            // Save all servers and check ping
                            String location = connectionResult.sessionConfig.getVirtualLocation();
                            Credentials credentials = connectionResult.startResponse;
                            PingMode mode = PingMode.DEFAULT;
                            String credentialsKey = CredentialsEncoder.encode(credentials);
                            // A missing entry reads as 0, so the first connection for a given
                            // location and credentials always pings. For example, lastCheck 0
                            // gives a gap equal to the whole current epoch time, far above
                            // 86,400,000 ms.
                            long lastCheck = cache.storage.getLong(cache.keyFor(location, credentialsKey), 0L);
                            // re-check at most once per 24 hours
                            if (Math.abs(System.currentTimeMillis() - lastCheck) > TimeUnit.HOURS.toMillis(24L)) {
                                // Because of Math.abs, a stored time more than 24 hours in the
                                // future, such as after the clock was set back, also starts a new
                                // check.
                                new Thread(new LocationPingTask(cache, credentialsKey, mode, credentials, location)).start();
                            }
                        }
                    }

                    // A failed lookup is dropped: no servers are recorded and no ping starts.
                    @Override
                    public void onFailure(HydraException e) {}
                };

                HydraSdk.checkInitialized();
                HydraSdk.hydraCore.getVPNState(new VpnStateCallback(callback));

                break;
            }
            case IDLE:
                requestService.refresh();
                break;
        }
    }

    /**
     * VPN errors cause no action in this listener.
     */
    @Override
    public void vpnError(HydraException e) {

    }
}
