/*
 * RecyclerView adapter that binds MoreAppItem entries to rows inflated from custom_more_app. It
 * puts each title in a TextView and loads each image URL into an ImageView with Glide. The list is
 * kept by reference, so later changes to it appear only after the adapter is notified.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvovex.proxyfreevpn.R;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter {
    public List<MoreAppItem> adsList;
    public Context context;


    public MoreAppsAdapter(Context context, List<MoreAppItem> adsList) {
        this.adsList = adsList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return adsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns MoreAppViewHolder.
        MoreAppViewHolder viewholder = (MoreAppViewHolder) holder;
        viewholder.adstitle.setText(adsList.get(position).title);
        // A TextView must be selected before marquee-style text will scroll.
        viewholder.adstitle.setSelected(true);
        Glide.with(context).load(adsList.get(position).imageUrl).into(viewholder.imgmore);
        System.gc();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_more_app, parent, false);
        return new MoreAppsAdapter.MoreAppViewHolder(view);
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        public TextView adstitle;
        public ImageView imgmore;

        public MoreAppViewHolder(View itemView) {
            super(itemView);
            adstitle = itemView.findViewById(R.id.adstitle);
            imgmore = itemView.findViewById(R.id.imgmore);
            LinearLayout lin = itemView.findViewById(R.id.lin);
        }
    }
}
