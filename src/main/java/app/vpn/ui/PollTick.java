/*
 * Runnable that VpnStatePoller posts to the activity handler on each tick.
 */
package app.vpn.ui;

public class PollTick implements Runnable {

    public PollTick(BaseConnectActivity baseConnectActivity) {
    }

    public void run() {
    }
}
