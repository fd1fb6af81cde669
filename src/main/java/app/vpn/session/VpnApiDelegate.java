/*
 * Implements CredentialsStore by forwarding every call to a HydraSessionManager. Traffic,
 * countries and login requests go to the manager's own methods, while credentials and the API
 * client come from its backend.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.response.AvailableCountries;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.api.response.User;

import app.vpn.api.ApiClient;
import app.vpn.api.LoginCredentials;
import app.vpn.api.region.HydraApiClient;
import app.vpn.api.region.VpnProtocol;
import app.vpn.callback.ResultCallback;
import app.vpn.session.backend.CredentialsStore;

public class VpnApiDelegate implements CredentialsStore {

    /**
     * Must be assigned before any method is called. Nothing in this class sets it, and every
     * method dereferences it.
     */
    public HydraSessionManager service;

    @Override public void getRemainingTraffic(ResultCallback<RemainingTraffic> callback) {
        service.getRemainingTraffic(callback);
    }

    @Override public boolean isLoggedIn() {
        return service.isLoggedIn();
    }

    @Override public Credentials getCredentials() {
        // The backend must be a HydraApiClient; any other ApiClient makes this cast throw
        // ClassCastException.
        return ((HydraApiClient) service.backend).getCredentials();
    }

    @Override public void getCountries(VpnProtocol protocol, ResultCallback<AvailableCountries> callback) {
        service.getCountries(protocol, callback);
    }

    @Override public void login(LoginCredentials credentials, ResultCallback<User> loginCallback) {
        service.login(credentials, loginCallback);
    }

    @Override public ApiClient getApiClient() {
        return service.backend;
    }

    @Override public ServerCredentials getServerCredentials() {
        return service.getServerCredentials();
    }

}
