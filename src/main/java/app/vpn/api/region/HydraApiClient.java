/*
 * Reads cached VPN credentials and requests new ones from the /user/provide endpoint. The storage
 * and session fields are typed by empty marker interfaces and are cast to CarrierConfig and
 * TokenStorage where they are used, so each call throws ClassCastException unless they are those
 * types. requestCredentials builds a form from the session token and the options, posts it, and
 * routes the reply through an ApiCallbackDispatcher into an inner callback. That inner callback
 * writes the credentials and request details to preferences before it tells the caller.
 */
package app.vpn.api.region;

import android.text.TextUtils;

import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.exceptions.ApiException;

import app.vpn.session.CarrierConfig;
import app.vpn.session.TokenStorage;
import app.vpn.api.ApiCallback;
import app.vpn.api.ApiClient;
import app.vpn.api.ApiRequestService;
import app.vpn.api.ApiService;
import app.crypto.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class HydraApiClient implements ApiClient {
    public final SessionStorage storage;
    public final String appVersion;
    public final String sdkVersion;
    public final ClientInfo clientInfo;
    public final UserSession session;
    public final ApiService apiService;
    public final ApiRequestService requestService;
    @SuppressWarnings("unused")
    public final boolean idfaEnabled;

    public HydraApiClient(ApiRequestService requestService,
                   ApiService apiService,
                   ClientInfo clientInfo,
                   UserSession session,
                   SessionStorage storage,
                   String appVersion,
                   String sdkVersion,
                   boolean idfaEnabled) {
        this.requestService = requestService;
        this.apiService = apiService;
        this.clientInfo = clientInfo;
        this.session = session;
        this.storage = storage;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.idfaEnabled = idfaEnabled;
    }


    @Override
    public Credentials getCredentials() {
        // Credentials are read only when the store reports them present; otherwise the store is
        // cleared and null is returned, so callers must handle null.
        if (((CarrierConfig) storage).hasCredentials()) {

            return  ((CarrierConfig) storage).readCredentials();
        } else {
            ((CarrierConfig) storage).clearCredentials();
        }
        return null;
    }

    public final void requestCredentials(String country, final VpnProtocol type, String group, final ApiCallback<Credentials> callback) {
        ((CarrierConfig) storage).clearCredentials();

        Map<String, String> data = new HashMap<>();
        data.put("access_token", ((TokenStorage) session).getAccessToken());
        data.put("ipaddr", Boolean.toString(true));
        // country and private_group are added only when non-empty; TextUtils.isEmpty treats null
        // and an empty string the same way, so either one leaves the key out.
        if (!TextUtils.isEmpty(country)) {
            data.put("country", country);
        }
        // type.toString() returns protocolName, so for example OPENVPN_UDP sends "openvpn-udp".
        data.put("type", type.toString());
        data.put("app_version", appVersion);
        data.put("sdk_version", sdkVersion);
        if (!TextUtils.isEmpty(group)) {
            data.put("private_group", group);
        }
        ApiCallback innerCallback = new ApiCallback() {
            @Override
            public void onFailure(ApiException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(ApiRequest request, Object data) {
                Credentials credentials = (Credentials) data;
                CarrierConfig carrierConfig = (CarrierConfig) storage;
                // Cache the received credentials together with the request parameters
                PreferenceStore.Editor editor = new PreferenceStore.Editor(carrierConfig.prefs);
                editor.putLong(carrierConfig.prefKey("com.anchorfree.hydrasdk.credentials.EXP_DATE"),
                        credentials.getExpireTime());
                editor.strings.put(carrierConfig.prefKey("com.anchorfree.hydrasdk.credentials.CREDENTIALS"),
                        carrierConfig.parser.toJson(credentials));
                editor.strings.put(carrierConfig.prefKey("com.anchorfree.hydrasdk.credentials.COUNTRY"),
                        credentials.getCountry());
                // REQ_COUNTRY keeps the country the caller asked for, which may be null or empty,
                // while COUNTRY above keeps the one the server returned.
                editor.strings.put(carrierConfig.prefKey("com.anchorfree.hydrasdk.credentials.REQ_COUNTRY"),
                        country);
                // The VERSION entry is written as the fixed value 3 on every save.
                editor.longs.put(carrierConfig.prefKey("com.anchorfree.hydrasdk.credentials.VERSION"), 3L);
                editor.strings.put(carrierConfig.prefKey("com.anchorfree.hydrasdk.credentials.CONNECTION_TYPE"),
                        type.protocolName);
                // apply is called before the caller's onSuccess, so the caller is notified only
                // after the writes have been handed to the store.
                editor.apply();
                callback.onSuccess(request, credentials);
            }
        };
        ApiCallbackDispatcher<Credentials> dispatcher = new ApiCallbackDispatcher<>(
                apiService,
                Credentials.class,
                innerCallback
        );
        // The dispatcher reaches innerCallback only after the body's result code is accepted and
        // the body is parsed as Credentials; other codes go to the caller's onFailure.
        requestService.post("/user/provide", data, dispatcher);
    }
}
