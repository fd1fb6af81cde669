/*
 * RecyclerView adapter for story items: each cell shows a thumbnail from the first attachment's
 * preview image, a play icon for videos and a download label. The play icon starts
 * VideoPlayerActivity and the label saves the media, through listeners that read this adapter's
 * context. Every cell reads only attachment 0 of its item.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.model.StoryEdge;

import com.norvovex.proxyfreevpn.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<StoryEdge> items;

    public MediaAdapter(Context context, ArrayList<StoryEdge> dataList) {
        this.context = context;
        this.items = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_whatsapp_view, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        // No bounds check: RecyclerView supplies positions below getItemCount.
        StoryEdge mediaGroup = items.get(position);
        // A recycled cell drops the previous item's play icon and thumbnail first.
        mediaViewHolder.playButton.setVisibility(View.GONE);
        mediaViewHolder.thumbnail.setImageDrawable(null);
        // Any failure while reading the nested media, such as no attachment, a null type or no
        // preview uri, is logged and leaves the cell without play icon or thumbnail.
        try {
            if (mediaGroup.getNode().getAttachments().get(0).getMedia().getTypeName().equalsIgnoreCase("Video")) {
                mediaViewHolder.playButton.setVisibility(View.VISIBLE);
            } else {
                mediaViewHolder.playButton.setVisibility(View.GONE);
            }
            // Set for images too; the icon is GONE then, so it cannot be tapped.
            mediaViewHolder.playButton.setOnClickListener(new VideoPlayClickListener(this, mediaGroup));
            // thumbnail(0.2f) shows a 20% size version while the full image loads.
            Glide.with(context).load(mediaGroup.getNode().getAttachments().get(0).getMedia().getPreviewImage().get("uri").getAsString())
                    .thumbnail(0.2f)
                    .into(mediaViewHolder.thumbnail);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Set outside the try, so the download label is wired even when the cell failed to bind;
        // the click then reads the same media again.
        mediaViewHolder.downloadText.setOnClickListener(new DownloadClickListener(this, mediaGroup));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView playButton;
        public TextView downloadText;
        public ImageView thumbnail;

        public MediaViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.playButton = this.rootView.findViewById(R.id.iv_play);
            this.downloadText = this.rootView.findViewById(R.id.tv_download);
            this.thumbnail = this.rootView.findViewById(R.id.pcw);
        }
    }
}
