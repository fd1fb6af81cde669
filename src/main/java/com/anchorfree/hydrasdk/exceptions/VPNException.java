/*
 * SDK error with a numeric code. The named constants are codes used by name, and fromReason and
 * HydraException.vpnConnectCanceled both use CONNECTION_CANCELED.
 */
package com.anchorfree.hydrasdk.exceptions;

/**
 * An error of the VPN service with a numeric code (e.g. -5 permissions revoked, -7 permission
 * canceled, -11 connect timeout, 181 service connection lost, 191 traffic exceeded).
 */
public class VPNException extends HydraException {
    public static final int VPN_PERMISSION_REVOKED = -5;
    public static final int VPN_PERMISSION_DENIED_BY_USER = -7;
    public static final int CONNECTION_CANCELED = -10;
    public static final int TRAFFIC_EXCEED = 191;

    private final int code;

    public VPNException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The error a stop with the given reason reports to a start still in progress. */
    public static VPNException fromReason(String reason) {
        // Example: fromReason("user") gives code -10 and the message "Stopped with reason user".
        return new VPNException(CONNECTION_CANCELED, "Stopped with reason " + reason);
    }
}
