package ads.nativegallery;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Observer that forwards each a() callback to the adapter given to its constructor.
 */
public class AdDataObserver extends RecyclerView.f_2 {

    public RecyclerView.d_2<RecyclerView.y> adapter;

    public AdDataObserver(
            RecyclerView.d_2<RecyclerView.y> adapter, AdPlacement positionHelper,
            AdPool adPool) {
        this.adapter = adapter;
    }


    @Override
    public void a() {
        adapter.g();
    }


}
