/*
 * Pairs a HydraProxyService with a CompletionCallback for MainThreadTask. The constructor only
 * stores them, handing the callback to the base class and keeping the service in a final field.
 */
package app.sdk.transport.proxy.task;

import com.anchorfree.vpnsdk.transporthydra.proxyservice.HydraProxyService;

import app.log.MainThreadTask;
import app.vpn.callback.CompletionCallback;

/**
 * Stops the tunnel of the proxy service and reports to the callback on the main thread.
 */
public class ProxyServiceTask extends MainThreadTask {
    public final HydraProxyService proxyService;

    public ProxyServiceTask(CompletionCallback callback, HydraProxyService proxyService) {
        super(callback);
        this.proxyService = proxyService;
    }
}
