/*
 * Carries the fixed message "Invalid transport" and no cause, so the failing transport id is not
 * part of the error.
 */
package com.anchorfree.hydrasdk.exceptions;

/**
 * No transport could be found or created for the requested transport id.
 */
public class InvalidTransportException extends HydraException {

    public InvalidTransportException() {
        super("Invalid transport");
    }
}
