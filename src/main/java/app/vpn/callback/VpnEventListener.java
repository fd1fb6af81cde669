/*
 * Receives VPN state changes and VPN errors through two separate callbacks.
 */
package app.vpn.callback;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

public interface VpnEventListener {

    void vpnStateChanged(VPNState state);

    void vpnError(HydraException e);
}
