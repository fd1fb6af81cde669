/*
 * Runnable posted to the main handler that hands a successful countries response to the original
 * caller's callback, so delivery happens on that handler's thread.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.response.AvailableCountries;

public class AvailableCountriesTask implements Runnable {

    public final AvailableCountriesRequestCallback owner;
    public final AvailableCountries countries;

    public AvailableCountriesTask(AvailableCountriesRequestCallback owner, AvailableCountries countries) {
        this.owner = owner;
        this.countries = countries;
    }

    @Override public void run() {
        owner.callback.onSuccess(countries);
    }
}
