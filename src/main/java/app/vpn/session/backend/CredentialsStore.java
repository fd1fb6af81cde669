/*
 * Declares the account operations: checking and performing login, and asking through callbacks for
 * remaining traffic and the countries for a VPN protocol. It also has plain getters for the API
 * client, the server credentials and the credentials. Results of the remote calls arrive through
 * the callbacks, not as return values.
 */
package app.vpn.session.backend;

import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.response.AvailableCountries;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.RemainingTraffic;
import com.anchorfree.hydrasdk.api.response.User;

import app.vpn.api.ApiClient;
import app.vpn.api.LoginCredentials;
import app.vpn.api.region.VpnProtocol;
import app.vpn.callback.ResultCallback;

/**
 * The account side of the SDK: login, its token and the backend calls made with it.
 */
public interface CredentialsStore {
    boolean isLoggedIn();

    void login(LoginCredentials credentials, ResultCallback<User> callback);

    void getRemainingTraffic(ResultCallback<RemainingTraffic> callback);

    void getCountries(VpnProtocol protocol, ResultCallback<AvailableCountries> callback);

    ApiClient getApiClient();

    ServerCredentials getServerCredentials();

    Credentials getCredentials();
}
