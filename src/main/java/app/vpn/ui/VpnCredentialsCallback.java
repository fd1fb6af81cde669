package app.vpn.ui;

import android.text.TextUtils;

import com.norvovex.proxyfreevpn.vpn.Main_vpn_act.CountryResolver;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.CredentialsServer;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import app.vpn.session.y0;

public class VpnCredentialsCallback implements e.b.c.f1.a {
    public final CountryResolver owner;

    public VpnCredentialsCallback(CountryResolver countryResolver) {
        this.owner = countryResolver;
    }

    /**
     * Always reports a non-null string. It uses the credentials' country, else the first server's
     * country, else "" when credentials, servers or both values are missing.
     */
    @Override
    public void a(Object obj) {
        Credentials credentials = ((y0) obj).d;
        String country;
        if ((credentials != null)) {
            if (TextUtils.isEmpty(credentials.getCountry())) {
                if ((credentials.getServers() != null) && credentials.getServers().size() > 0) {
                    country = ((CredentialsServer) credentials.getServers().get(0)).getCountry();
                    if (country == null) {
                        country = "";
                    }
                } else {
                    country = "";
                }
                owner.callback.a(country);
                return;
            }
            country = credentials.getCountry();
            if (country == null) {
                country = "";
            }
            owner.callback.a(country);
            return;
        }
        country = "";
        CountryResolver countryResolver = this.owner;
        countryResolver.callback.a(country);
    }

    /**
     * Falls back to selectedCountry, which is "" once VpnEventCallback has cleared it.
     */
    @Override
    public void b(HydraException hydraException) {
        CountryResolver countryResolver = this.owner;
        countryResolver.callback.a(countryResolver.outer.selectedCountry);
    }
}
