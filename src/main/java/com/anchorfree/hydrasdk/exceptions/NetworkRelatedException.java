/*
 * Base of the network failures; CaptivePortalErrorException and NetworkException extend it, so one
 * catch of this type covers both.
 */
package com.anchorfree.hydrasdk.exceptions;

/**
 * A failure of the network itself (no connection, timeout); such requests may be retried.
 */
public class NetworkRelatedException extends HydraException {

    public NetworkRelatedException(String message, Throwable cause) {
        super(message, cause);
    }
}
