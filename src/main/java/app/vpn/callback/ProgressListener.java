package app.vpn.callback;

/**
 * Receives the traffic through the tunnel: bytes received and bytes sent.
 */
public interface ProgressListener {

    /**
     * Reports traffic.
     *
     * @param bytesRx  bytes received
     * @param bytesTx bytes sent
     */
     void onProgress(long bytesRx, long bytesTx);
}
