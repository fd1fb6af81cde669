/*
 * Forwards the received and sent byte counts from a traffic stats query to a progress listener.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.TrafficStats;

import app.vpn.callback.ProgressListener;
import app.vpn.callback.ResultCallback;

public final class TrafficStatsCallback implements ResultCallback<TrafficStats> {

    public final ProgressListener callback;

    public TrafficStatsCallback(ProgressListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(TrafficStats data) {
        this.callback.onProgress(data.bytesRx, data.bytesTx);
    }

    @Override
    public void onFailure(HydraException error) {
        // A failed query is reported as zero bytes both ways rather than as an error, so the
        // listener sees failure the same as no traffic.
        this.callback.onProgress(0L, 0L);
    }
}
