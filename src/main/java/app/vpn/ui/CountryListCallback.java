package app.vpn.ui;

import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import java.util.List;

public class CountryListCallback implements e.b.c.f1.a {
    public final CountryListFragment fragment;

    public CountryListCallback(CountryListFragment countryListFragment) {
        this.fragment = countryListFragment;
    }

    /**
     * Only countries with at least one server are kept. fragment.countries is the adapter's own
     * list, so the notify call then shows them.
     */
    @Override
    public void a(Object obj) {
        List<Country> list = (List) obj;
        // 8 is View.GONE and 0 is View.VISIBLE.
        this.fragment.progressBar.setVisibility(8);
        this.fragment.recyclerView.setVisibility(0);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getServers() > 0) {
                this.fragment.countries.add(list.get(i));
            }
        }
        this.fragment.adapter.a_3.b();
    }

    /**
     * On error the spinner is hidden and z0(false, false) runs, the same call a selection makes.
     */
    @Override
    public void b(HydraException hydraException) {
        this.fragment.progressBar.setVisibility(8);
        this.fragment.recyclerView.setVisibility(0);
        this.fragment.z0(false, false);
    }
}
