/*
 * Builds a fixed lookup from short state codes to VPN states, where any code other than the four
 * mapped ones gives null from get.
 */
package app.vpn.state;

import com.anchorfree.hydrasdk.vpnservice.VPNState;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps short state codes to VPN states
 */
public class StateCodes {

	public final Map<String, VPNState> stateByCode;

	public StateCodes() {

		stateByCode = new HashMap<>();

		stateByCode.put("C1", VPNState.CONNECTED);
		stateByCode.put("C0", VPNState.CONNECTING_VPN);
		stateByCode.put("D0", VPNState.DISCONNECTING);
		stateByCode.put("I", VPNState.IDLE);
	}
}
