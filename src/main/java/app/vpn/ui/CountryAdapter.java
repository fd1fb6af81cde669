/*
 * Binds a list of Country entries to country_item rows made of a flag and a name, with row 0 shown
 * as the automatic choice. Each bind attaches a new CountryClickListener. That listener reads the
 * tapped row back from this adapter's countries list and passes it to the hosting
 * CountryListFragment.
 */
package app.vpn.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovex.proxyfreevpn.R;
import com.anchorfree.hydrasdk.api.data.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Row 0 is shown as "Auto Mode" with the default flag; it holds the automatic choice, "".
 */
public class CountryAdapter extends RecyclerView.Adapter {

    /**
     * Marker interface with no methods; CountryClickListener casts the listener back to
     * CountryListFragment to reach its chooser.
     */
    public interface CountryItemListener {
    }

    public final CountryItemListener listener;
    /**
     * Holds the fragment's own list, which the fragment fills later before calling
     * notifyDataSetChanged.
     */
    public List<Country> countries;
    public final Context context;

    public CountryAdapter(ArrayList<Country> countries, Context context, CountryItemListener countryItemListener) {
        this.listener = countryItemListener;
        this.countries = countries;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.country_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) holder;
        final Country country = this.countries.get(position);
        final Locale locale = new Locale("", country.getCountry());
        // Row 0 gets this treatment whatever country it holds, so the list must put the automatic
        // entry first, as CountryListCallback does.
        if (position == 0) {
            countryViewHolder.flagView.setImageResource(context.getResources().getIdentifier("drawable/" + "flag_default", null, context.getPackageName()));
            countryViewHolder.titleView.setText("Auto Mode");
        } else {
            // Flags are found by name: code "US" looks up the drawable "us", and getIdentifier
            // returns 0 when no drawable has that name. The title is the country's name in the
            // device's default locale.
            countryViewHolder.flagView.setImageResource(context.getResources().getIdentifier("drawable/" + country.getCountry().toLowerCase(Locale.US), null, context.getPackageName()));
            countryViewHolder.titleView.setText(locale.getDisplayCountry());
        }
        countryViewHolder.itemView.setOnClickListener(new CountryClickListener(CountryAdapter.this, countryViewHolder, country));
    }

    @Override
    public int getItemCount() {
        List<Country> list = this.countries;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        public ImageView flagView;
        public TextView titleView;

        public CountryViewHolder(@NonNull View view) {
            super(view);
            this.flagView = view.findViewById(R.id.country_flag);
            this.titleView = view.findViewById(R.id.region_title);
        }
    }
}
