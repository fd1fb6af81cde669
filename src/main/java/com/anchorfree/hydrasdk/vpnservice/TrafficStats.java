/*
 * An immutable pair of byte counts, so a whole snapshot can be swapped in at once.
 */
package com.anchorfree.hydrasdk.vpnservice;

/**
 * Bytes through the tunnel since it started: received (download) and sent (upload).
 */
public class TrafficStats {
    public final long bytesRx;
    public final long bytesTx;

    public TrafficStats(long bytesRx, long bytesTx) {
        this.bytesRx = bytesRx;
        this.bytesTx = bytesTx;
    }
}
