/*
 * Adapts a country-list response into a plain list for the delegate, and turns a missing or empty
 * list into a failure.
 */
package app.vpn.session;

import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.response.AvailableCountries;
import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import java.net.HttpURLConnection;
import java.util.List;

import app.vpn.callback.ResultCallback;

public final class CountriesCallback implements ResultCallback<AvailableCountries> {

    public final ResultCallback<List<Country>> delegate;

    public CountriesCallback(ResultCallback<List<Country>> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(AvailableCountries data) {
        List<Country> countries = data.getCountries();
        // Only a non-null list with at least one entry counts as success.
        if (countries != null && countries.size() > 0) {
            delegate.onSuccess(countries);
        } else {
            // Zero countries is reported as an API error with HTTP code 400 and content
            // SERVER_UNAVAILABLE, so callers never receive an empty list as success.
            delegate.onFailure(new ApiHydraException(HttpURLConnection.HTTP_BAD_REQUEST, "SERVER_UNAVAILABLE"));
        }
    }

    @Override
    public void onFailure(HydraException error) {
        // Request errors pass through unchanged.
        delegate.onFailure(error);
    }
}
