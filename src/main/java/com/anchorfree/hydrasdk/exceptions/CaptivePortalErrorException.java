/*
 * A network-related error with a message and no cause, so any handler of NetworkRelatedException
 * also catches it.
 */
package com.anchorfree.hydrasdk.exceptions;

/**
 * The network answers through a captive portal instead of the backend.
 */
public class CaptivePortalErrorException extends NetworkRelatedException {

    public CaptivePortalErrorException(String message) {
        super(message, null);
    }
}
