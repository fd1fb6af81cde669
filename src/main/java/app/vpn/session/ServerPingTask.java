/*
 * Measures reachability latency to one VPN server, resolves the device's public IP and records
 * both as a "perf" analytics event. The ping runs first. Then the VPN state is read
 * asynchronously, and the rest of the work happens in that callback. The callback aborts if
 * credentials are still being fetched. A timestamp for the location and encoded credentials is
 * stored only on the full success path, before callback.onComplete, while every other outcome goes
 * to callback.onError.
 */
package app.vpn.session;

import android.os.Bundle;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.google.gson.Gson;

import app.crypto.PreferenceStore;
import app.vpn.api.ApiCompletionCallback;
import app.vpn.callback.ResultCallback;
import app.util.CredentialsEncoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class ServerPingTask implements Runnable {

    public final LocationCache locationCache;
    public final String serverIp;
    public final ApiCompletionCallback callback;
    public final Credentials credentials;
    public final String carrierId;
    /** The location whose servers are pinged, for the once-a-day check. */
    public String location;

    public ServerPingTask(LocationCache locationCache, String serverIp, ApiCompletionCallback callback, Credentials credentials, String carrierId) {
        this.locationCache = locationCache;
        this.serverIp = serverIp;
        this.callback = callback;
        this.credentials = credentials;
        this.carrierId = carrierId;
    }

    @Override public void run() {
        try {
            // A null or empty server IP fails immediately, without pinging.
            if (TextUtils.isEmpty(serverIp)) {
                callback.onError(ApiException.unexpected(new IllegalStateException("Server ip is null")));
                return;
            }

            double latency = 0.0;
            try {
                long startPing = System.currentTimeMillis();
                InetAddress serverAddress = Inet4Address.getByName(serverIp);
                // The reachability check times out after 1000 ms. Latency is elapsed milliseconds
                // divided by 1000, in seconds; for example, 250 ms gives 0.25.
                if (serverAddress.isReachable(1000)) {
                    // An unreachable host or any thrown error leaves latency at 0.0, so 0 means no
                    // measurement rather than instant reachability.
                    latency = (System.currentTimeMillis() - startPing) / 1000F;
                }
            } catch (Throwable error) {
                // latency stays 0 when the ping fails
            }
            // The latency is copied to a final local so the anonymous callback below can capture
            // it.
            final double finalLatency = latency;

            HydraSdk.getVpnState(new ResultCallback<VPNState>() {

                @Override public void onSuccess(VPNState response) {
                    // A ping taken while credentials are still being fetched is rejected as an
                    // unexpected error, and nothing is tracked or stored.
                    if (response == VPNState.CONNECTING_CREDENTIALS) {
                        callback.onError(ApiException.unexpected(new IllegalStateException(
                                "VPN is in state VPNState.CONNECTING_CREDENTIALS"
                        )));
                        return;
                    }

                    String remoteIp;

                    // A remote IP carried in the credentials wins. Otherwise the cached value or
                    // an HTTP lookup is used.
                    if (!TextUtils.isEmpty(CredentialsEncoder.extractRemoteIp(credentials))) {
                        remoteIp = CredentialsEncoder.extractRemoteIp(credentials);
                    } else {
                        // use the cached remote ip or fetch it via http
                        PreferenceStore store = locationCache.prefs;
                        remoteIp = store.getString("utils_cache_remote_ip", "");
                        long timestamp = store.getLong("utils_cache_remote_ttl", 0L);
                        // The cache is refreshed when empty or when the saved time is 12 hours or
                        // more away from now in either direction. Saved 13 hours ago means
                        // refetch; 11 hours ago means the cached IP is used. Math.abs also forces
                        // a refetch if the clock has moved back.
                        if (TextUtils.isEmpty(remoteIp) || (Math.abs(timestamp - System.currentTimeMillis()) >= TimeUnit.HOURS.toMillis(12L))) {
                            try {
                                // The lookup URL can be overridden through a system property;
                                // otherwise the public ipify endpoint is used. Connect and read
                                // each time out after 10 seconds.
                                URL url = new URL(System.getProperty("stub.api.ipify.org", "https://api.ipify.org"));
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.setRequestMethod("GET");
                                connection.setConnectTimeout(10000);
                                connection.setReadTimeout(10000);

                                StringBuilder stringBuilder = new StringBuilder();
                                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                                String inputLine;
                                while ((inputLine = in.readLine()) != null) {
                                    stringBuilder.append(inputLine);
                                }
                                in.close();
                                connection.disconnect();

                                // The fetched IP and the current time are saved together, so the
                                // 12-hour check above measures from this fetch.
                                PreferenceStore.Editor editor = new PreferenceStore.Editor(store);
                                editor.strings.put("utils_cache_remote_ip", stringBuilder.toString());
                                editor.longs.put("utils_cache_remote_ttl", System.currentTimeMillis());
                                editor.apply();
                                remoteIp = stringBuilder.toString();
                            } catch (IOException e) {
                                e.printStackTrace();
                                remoteIp = "";
                            }
                        }
                    }

                    Bundle bundle = new Bundle();
                    // The credentials are serialized to JSON with a fresh Gson instance and
                    // included in the ping info sent with the event.
                    LocationCache.PingInfo pingInfo = new LocationCache.PingInfo(remoteIp, serverIp, finalLatency, carrierId, new Gson().toJson(credentials));
                    bundle.putString("internal_extra_action", "VPN node ping");
                    bundle.putSerializable("internal_extra_data", pingInfo);
                    locationCache.analytics.track("perf", bundle, "internal");

                    PreferenceStore store = locationCache.prefs;
                    PreferenceStore.Editor editor = new PreferenceStore.Editor(store);
                    // The key combines the location with the encoded credentials. The stored time
                    // records when this pair was last pinged successfully.
                    editor.putLong(locationCache.keyFor(location, CredentialsEncoder.encode(credentials)), System.currentTimeMillis());
                    editor.apply();
                    callback.onComplete();
                }

                @Override public void onFailure(HydraException exception) {
                    callback.onError(ApiException.unexpected(exception));
                }
            });
        } catch (Exception e) {
            callback.onError(ApiException.unexpected(e));
        }
    }
}
