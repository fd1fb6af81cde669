package app.vpn.bridge;

import android.content.Context;
import android.content.Intent;

import com.anchorfree.hydrasdk.vpnservice.AFVpnService;
import com.anchorfree.hydrasdk.vpnservice.StartVPNServiceShadowActivity;

import app.log.TaggedLogger;
import bolts.Continuation;
import bolts.Task;

/**
 * Bolts continuation that ignores the preceding task and opens StartVPNServiceShadowActivity with
 * the "extra:stop" flag, then logs under the service's tag and returns null.
 */
public final class StopPermissionRequest implements Continuation {
    public final AFVpnService service;

    public StopPermissionRequest(AFVpnService vpnService) {
        this.service = vpnService;
    }

    @Override
    public final Object then(Task task) {
        Context applicationContext = this.service.getApplicationContext();
        // FLAG_ACTIVITY_NEW_TASK is required because an application context, not an Activity,
        // starts this activity.
        applicationContext.startActivity(new Intent(applicationContext, StartVPNServiceShadowActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("extra:stop", true));
        TaggedLogger.sLogger.debug(service.logger.tag, "Stop permission dialog");
        return null;
    }
}
