/*
 * Error for a call that the current VPN state rules out; it carries only a message, so the state
 * must be described there.
 */
package com.anchorfree.hydrasdk.exceptions;

/**
 * The VPN is in a state that does not allow the call (e.g. start while connecting).
 */
public class WrongStateException extends HydraException {

    public WrongStateException(String message) {
        super(message);
    }
}
