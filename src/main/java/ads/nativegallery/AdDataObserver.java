package ads.nativegallery;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Observer that forwards each onChanged() callback to the adapter given to its constructor.
 */
public class AdDataObserver extends RecyclerView.AdapterDataObserver {

    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public AdDataObserver(
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, AdPlacement positionHelper,
            AdPool adPool) {
        this.adapter = adapter;
    }


    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }


}
