/*
 * Root of the SDK errors, with static helpers that turn any throwable into one. cast and
 * unexpected pass an SDK error through and wrap anything else in InternalException. unWrap strips
 * a TrackableException down to the error it carries, and vpn and vpnConnectCanceled build
 * VPNException values.
 */
package com.anchorfree.hydrasdk.exceptions;

/**
 * Base of the VPN SDK errors handed to ResultCallback/CompletionCallback.
 */
public class HydraException extends Exception {

    public HydraException(String message) {
        super(message);
    }

    public HydraException(Throwable cause) {
        super(cause);
    }

    public HydraException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Wraps any throwable that is not an SDK error as an InternalException. */
    public static HydraException unexpected(Throwable e) {
        return e instanceof HydraException ? (HydraException) e : new InternalException(e);
    }

    /** The throwable as an SDK error: itself when it is one, else wrapped. */
    public static HydraException cast(Throwable e) {
        return unexpected(e);
    }

    /** The error a tracking wrapper carries, else the error itself. */
    public static HydraException unWrap(HydraException e) {
        // Example: a TrackableException around an IOException unwraps to an InternalException of
        // that IOException, and one around a VPNException gives the VPNException itself. A
        // TrackableException with no cause is returned as is.
        if (e instanceof TrackableException && e.getCause() != null) {
            return cast(e.getCause());
        }
        return e;
    }

    public static VPNException vpn(int code, String message) {
        return new VPNException(code, message);
    }

    public static VPNException vpnConnectCanceled() {
        return new VPNException(VPNException.CONNECTION_CANCELED, "Connection canceled");
    }
}
