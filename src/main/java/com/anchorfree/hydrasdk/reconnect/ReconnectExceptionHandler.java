/*
 * Declares one callback that receives a VPN error together with the number of the reconnect
 * attempt.
 */
package com.anchorfree.hydrasdk.reconnect;

import com.anchorfree.hydrasdk.exceptions.HydraException;

/**
 * Handles an error of the running VPN before a reconnect is counted (ExceptionReconnectTask): told the error and
 * the reconnect attempt it happened on.
 */
public interface ReconnectExceptionHandler {
    void handleError(HydraException exception, int attempt);
}
