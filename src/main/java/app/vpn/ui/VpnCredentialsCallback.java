/*
 * Turns a connection result into a country code for a CountryResolver's callback and always
 * reports through onSuccess. The code comes from the credentials' own country when that is
 * non-empty, otherwise from the first server's country, otherwise it is ""; a null country becomes
 * "". On failure it reports the activity's selectedCountry rather than an error.
 */
package app.vpn.ui;

import android.text.TextUtils;

import com.norvovex.proxyfreevpn.vpn.Main_vpn_act.CountryResolver;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.vpn.callback.ResultCallback;
import app.vpn.session.ConnectionResult;

public class VpnCredentialsCallback implements ResultCallback {
    public final CountryResolver owner;

    public VpnCredentialsCallback(CountryResolver countryResolver) {
        this.owner = countryResolver;
    }

    @Override
    public void onSuccess(Object obj) {
        Credentials credentials = ((ConnectionResult) obj).startResponse;
        String country;
        if ((credentials != null)) {
            if (TextUtils.isEmpty(credentials.getCountry())) {
                // For example, credentials with an empty country whose first server is "DE" report
                // "DE"; an empty or null server list reports "".
                if ((credentials.getServers() != null) && credentials.getServers().size() > 0) {
                    country = credentials.getServers().get(0).getCountry();
                    if (country == null) {
                        country = "";
                    }
                } else {
                    country = "";
                }
                owner.callback.onSuccess(country);
                return;
            }
            country = credentials.getCountry();
            if (country == null) {
                country = "";
            }
            owner.callback.onSuccess(country);
            return;
        }
        country = "";
        owner.callback.onSuccess(country);
    }

    @Override
    public void onFailure(HydraException hydraException) {
        owner.callback.onSuccess(owner.activity.selectedCountry);
    }
}
