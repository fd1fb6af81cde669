/*
 * Pings every server in a set of credentials, one at a time on the calling thread, and feeds the
 * results into the shared LocationCache for one location. For each server, run() strips any port
 * from the address and builds a ServerPingTask with the cache, the credentials and the cache's
 * carrier id. It sets the task's location and runs it to completion before moving to the next
 * server. The per-server callback only logs success or the failure, so a failing server never
 * stops the loop.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.CredentialsServer;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.log.TaggedLogger;
import app.vpn.api.ApiCompletionCallback;
import app.vpn.api.PingMode;

/**
 * Pings, one after the other, each server of the credentials the VPN connected with to a location.
 */
public class LocationPingTask implements Runnable {
    public static final TaggedLogger LOG = new TaggedLogger("LocationPingTask");
    public final LocationCache cache;
    public final String credentialsKey;
    public final PingMode mode;
    public final Credentials credentials;
    public final String location;

    public LocationPingTask(LocationCache cache, String credentialsKey, PingMode mode, Credentials credentials, String location) {
        this.cache = cache;
        this.credentialsKey = credentialsKey;
        this.mode = mode;
        this.credentials = credentials;
        this.location = location;
    }

    @Override
    public void run() {
        for (CredentialsServer server : credentials.getServers()) {
            String address = server.getAddress();
            // The last colon marks the port: "host:443" gives index 4 and the host "host". An
            // address with no colon gives -1 and is used whole.
            int port = address.lastIndexOf(':');
            ServerPingTask task = new ServerPingTask(cache, port < 0 ? address : address.substring(0, port), new ApiCompletionCallback() {
                @Override
                public void onComplete() {
                    LOG.debug("pinged " + server.getAddress());
                }

                @Override
                public void onError(ApiException e) {
                    LOG.debugThrowable(e);
                }
            }, credentials, cache.carrierId);
            task.location = location;
            task.run();
        }
    }
}
