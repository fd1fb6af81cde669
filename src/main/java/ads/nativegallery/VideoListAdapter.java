/*
 * Adapter for the video grid: each MediaItem becomes a VideoItemView row whose thumbnail, card
 * tap, download and share buttons are wired at bind time with that row's position.
 */
package ads.nativegallery;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvovex.proxyfreevpn.R;

import app.ui.MediaItem;

import app.util.Strings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<MediaItem> videos;

    public VideoListAdapter(Context context) {
        this.context = context;
        videos = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoItemView videoItemView = (VideoItemView) holder.itemView;
        // The row's context and fileName are rewritten on every bind, so a recycled row's tasks
        // use the latest values.
        videoItemView.context = context;
        // The thumbnail source is the item's title field; placeimg shows until it loads.
        Glide.with(context).load(videos.get(position).title)
                .placeholder(R.drawable.placeimg)
                .into(videoItemView.thumbnail);


        // Listeners capture the bind-time position, so after the list changes the rows must be
        // rebound or clicks reach the wrong item.
        videoItemView.card.setOnClickListener(new VideoItemClickListener(videoItemView, context, position, videos));


        // The file name comes from the clock at bind time and the row's position, so rows bound
        // together get different names.
        String timestamp = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
        videoItemView.fileName = Strings.buildFileName("video", timestamp + "_" + position, ".mp4");
        videoItemView.downloadButton.setOnClickListener(new DownloadClickListener(videoItemView, videos, position));

        videoItemView.shareButton.setOnClickListener(new ShareClickListener(videoItemView, videos, position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets a new VideoItemView built on the adapter's context.
        return new GenericViewHolder<>(new VideoItemView(context));
    }
}
