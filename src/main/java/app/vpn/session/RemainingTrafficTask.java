/*
 * Runnable posted to the main handler that logs the remaining traffic and then hands it to the
 * original caller's callback. The traffic must be non-null, because its toString is called before
 * delivery.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.response.RemainingTraffic;

public class RemainingTrafficTask implements Runnable {

    public final RemainingTrafficRequestCallback owner;
    public final RemainingTraffic traffic;

    public RemainingTrafficTask(RemainingTrafficRequestCallback owner, RemainingTraffic traffic) {
        this.owner = owner;
        this.traffic = traffic;
    }

    @Override public void run() {
        HydraSessionManager.LOG.debug(String.format("Remaining traffic: %s", traffic.toString()));
        owner.callback.onSuccess(traffic);
    }
}
