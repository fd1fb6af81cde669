/*
 * Receives connection progress: connected, disconnected, connecting, or a typed error.
 */
package app.vpn.callback;

public interface ConnectionCallback {

    void onConnected();

    void onDisconnected();

    void onConnecting();

    void onError(int errorType, String userMessage);

}
