/*
 * Fills CountryListFragment's country list from a country lookup. It swaps the spinner for the
 * list, adds an empty-code automatic entry first, then adds each country that has at least one
 * server.
 */
package app.vpn.ui;

import android.view.View;

import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import java.util.List;

import app.vpn.callback.ResultCallback;

public class CountryListCallback implements ResultCallback {
    public final CountryListFragment fragment;

    public CountryListCallback(CountryListFragment countryListFragment) {
        this.fragment = countryListFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        List<Country> list = (List) obj;
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.recyclerView.setVisibility(View.VISIBLE);
        // Added before the loop so it lands at row 0. For example, three countries with 2, 0 and 5
        // servers give three rows: the automatic entry and the two countries with servers.
        this.fragment.countries.add(new Country(""));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getServers() > 0) {
                this.fragment.countries.add(list.get(i));
            }
        }
        this.fragment.adapter.notifyDataSetChanged();
    }

    /**
     * On error the spinner is hidden and the dialog is dismissed, as a selection does.
     */
    @Override
    public void onFailure(HydraException hydraException) {
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.recyclerView.setVisibility(View.VISIBLE);
        this.fragment.dismiss();
    }
}
