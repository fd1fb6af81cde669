/*
 * Offers one shared, process-wide single-thread executor, so tasks submitted to it run one at a
 * time in the order they were submitted.
 */
package com.anchorfree.vpnsdk.transporthydra.proxyservice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tunnel in proxy mode; its work runs on one executor.
 */
public class HydraProxyService {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
