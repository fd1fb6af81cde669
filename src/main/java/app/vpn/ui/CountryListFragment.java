/*
 * Shows a dialog without a title that lists countries to choose from. onViewCreated builds a new
 * list and a CountryAdapter over it, then asks the Hydra credentials store for HYDRA_TCP
 * countries. CountryListCallback fills that shared list and refreshes the adapter. A tap reaches
 * listener, which is the hosting activity when it implements CountryChooser; it receives the
 * country before the dialog is dismissed.
 */
package app.vpn.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvovex.proxyfreevpn.R;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.data.Country;

import app.vpn.api.region.VpnProtocol;
import app.vpn.session.CountriesCallback;

import java.util.ArrayList;

public class CountryListFragment extends DialogFragment implements CountryAdapter.CountryItemListener {
    /**
     * Tag under which BaseConnectActivity shows this dialog through the fragment manager.
     */
    static final String TAG = "CountryList";
    public CountryAdapter adapter;
    public ArrayList<Country> countries;
    /**
     * Set only in onAttach, and only when the activity implements CountryChooser;
     * CountryClickListener calls it without a null check, so the hosting activity must implement
     * the interface.
     */
    public CountryChooser listener;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    public interface CountryChooser {
        void onCountrySelected(Country country);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        // Window.FEATURE_NO_TITLE has to be requested before the dialog content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CountryChooser) {
            this.listener = (CountryChooser) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.country_servers, viewGroup, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here, paired with the assignment in onAttach.
        this.listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        // A new list for each view creation, shared by reference with the adapter and filled by
        // CountryListCallback.
        this.countries = new ArrayList<>();
        this.progressBar = view.findViewById(R.id.regions_progress);
        this.recyclerView = view.findViewById(R.id.regions_recycler_view);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // this is passed as the adapter's listener; it is the object that CountryClickListener
        // later casts back to this fragment.
        this.adapter = new CountryAdapter(this.countries, getActivity(), this);
        this.recyclerView.setAdapter(this.adapter);
        CountryListCallback callback = new CountryListCallback(CountryListFragment.this);
        // Countries are requested for HYDRA_TCP; results reach CountryListCallback through
        // CountriesCallback.
        VpnProtocol protocol = VpnProtocol.HYDRA_TCP;
        HydraSdk.checkInitialized();
        HydraSdk.credentialsStore.getCountries(protocol, new CountriesCallback(callback));
    }

}
