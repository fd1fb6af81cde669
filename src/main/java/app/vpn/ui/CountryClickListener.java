package app.vpn.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.anchorfree.hydrasdk.api.data.Country;

public class CountryClickListener implements View.OnClickListener {
    public final CountryAdapter adapter;
    public final CountryAdapter.CountryViewHolder holder;
    public final Country country;

    public CountryClickListener(CountryAdapter adapter, CountryAdapter.CountryViewHolder holder, Country country) {
        this.adapter = adapter;
        this.holder = holder;
        this.country = country;
    }

    /**
     * The country comes from adapter.countries via holder.getAdapterPosition(), not from the stored country field.
     * The cast requires the adapter's listener to be a CountryListFragment. A tap while the holder
     * has no position (the list is being rebound) does nothing.
     */
    public void onClick(View view) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        Country selectedCountry = adapter.countries.get(holder.getAdapterPosition());
        CountryListFragment fragment = (CountryListFragment) adapter.listener;
        fragment.listener.onCountrySelected(selectedCountry);
        fragment.dismiss();
    }
}
