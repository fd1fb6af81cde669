// Stand-in for the native VPN tunnel library (com.anchorfree.hdr.AFHydra): moves no packets, reports states and traffic back.
package com.anchorfree.hdr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AFHydra {
    /** What the tunnel reports; the VPN controller passed to NativeA implements it. */
    public interface HydraListener {
        /** State codes as in app.vpn.state.StateCodes: "C0" connecting, "C1" connected, "D0" disconnecting, "I" idle. */
        void onHydraState(String code);

        /** Totals since the last NativeCLC. */
        void onHydraTraffic(long bytesRx, long bytesTx);
    }

    static final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "hydra");
        t.setDaemon(true);
        return t;
    });
    static HydraListener listener;
    public static String config;
    static int networkId;
    static boolean running;
    static long rx, tx;

    /** Clears the traffic counters before a start. */
    public static synchronized void NativeCLC() {
        rx = 0;
        tx = 0;
    }

    /** Starts the tunnel with the config (its %FD% already replaced by the tun descriptor). */
    public static synchronized void NativeA(HydraListener hydraListener, String tunnelConfig, boolean a, boolean b, boolean c,
                                            String secondaryDns, String attemptId) {
        listener = hydraListener;
        config = tunnelConfig;
        running = true;
        report("C0");
        report("C1");
    }

    /** Replaces the running tunnel's rules/config. */
    public static synchronized void NativeUpRu(String tunnelConfig) {
        config = tunnelConfig;
    }

    /** The device's network changed: a running tunnel stays connected on the new network. */
    public static synchronized void NativeNW(int network) {
        networkId = network;
        if (running) report("C1");
    }

    /** Stops the tunnel. */
    public static synchronized void NativeB() {
        if (!running) return;
        running = false;
        report("D0");
        report("I");
    }

    /** The host's part: bytes that went through the tun device (in, out); reported as running totals. */
    public static synchronized void countTraffic(long bytesIn, long bytesOut) {
        if (!running || listener == null) return;
        rx += bytesIn;
        tx += bytesOut;
        final HydraListener l = listener;
        final long r = rx, t = tx;
        thread.execute(() -> l.onHydraTraffic(r, t));
    }

    static void report(final String code) {
        final HydraListener l = listener;
        if (l != null) thread.execute(() -> l.onHydraState(code));
    }
}
