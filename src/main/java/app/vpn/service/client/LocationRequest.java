/*
 * Continuation that sends the location command to the bound service and returns a task that the
 * command's callback finishes, through ConnectRequest.completing.
 */
package app.vpn.service.client;

import android.os.Bundle;

import app.vpn.bridge.RemoteVpnService;
import app.vpn.hydra.core.HydraCore;
import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

/**
 * Sends the bound VPN service the command "requestLocation" with the new location as its tag.
 */
public class LocationRequest implements Continuation<RemoteVpnService, Task<Object>> {
    public final HydraCore core;
    public final String location;

    public LocationRequest(HydraCore core, String location) {
        this.core = core;
        this.location = location;
    }

    @Override
    public Task<Object> then(Task<RemoteVpnService> task) {
        final TaskCompletionSource<Object> result = new TaskCompletionSource<>();
        // A fresh empty Bundle goes as the extras; the location travels only as the tag.
        task.getResult().sendCommandAsync("requestLocation", location, new Bundle(), ConnectRequest.completing(result));
        return result.getTask();
    }
}
