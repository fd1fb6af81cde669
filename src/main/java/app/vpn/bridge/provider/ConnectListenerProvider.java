/*
 * Single-method interface: an implementer receives the CompletionCallback that a connection step
 * should finish.
 */
package app.vpn.bridge.provider;

import app.vpn.callback.CompletionCallback;

/**
 * Hands a completion callback to whoever finishes the connection step.
 */
public interface ConnectListenerProvider {
    void connectListener(CompletionCallback callback);
}
