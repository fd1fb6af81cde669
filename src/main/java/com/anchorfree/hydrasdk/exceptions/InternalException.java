/*
 * Wraps a throwable that is not an SDK error so it can travel as a HydraException; its message is
 * the cause's toString.
 */
package com.anchorfree.hydrasdk.exceptions;

/**
 * An error from inside the SDK; the real error is its cause.
 */
public class InternalException extends HydraException {

    public InternalException(Throwable cause) {
        super(cause);
    }
}
