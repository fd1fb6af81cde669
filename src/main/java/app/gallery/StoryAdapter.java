/*
 * Adapts a list of ReelMedia to grid cells. Each bind takes the first image version for the
 * thumbnail and decides whether the item is a playable video. It then wires the play button to
 * VideoPlayerActivity and the download text to FileUtils.startDownload, using a file name from
 * InstagramActivity.
 */
package app.gallery;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvovex.proxyfreevpn.R;
import com.norvovex.proxyfreevpn.videodownloader.InstagramActivity;
import com.norvovex.proxyfreevpn.videodownloader.VideoPlayerActivity;

import java.util.ArrayList;

import app.gallery.model.ReelMedia;

/**
 * One cell per story item: its picture, a play icon for videos (media_type 2) and a download
 * button that saves the video or the picture where the gallery's Instagram tab lists it.
 */
public class StoryAdapter extends RecyclerView.Adapter {
    public InstagramActivity activity;
    public ArrayList<ReelMedia> items;

    public StoryAdapter(InstagramActivity activity, ArrayList<ReelMedia> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        StoryViewHolder holder = (StoryViewHolder) vh;
        ReelMedia media = items.get(position);
        // The first candidate serves both as the thumbnail and as the picture download.
        final String imageUrl = media.getImageVersions().getCandidates().get(0).getUrl();
        // An item of media type 2 with no video versions is treated as a picture, so its play
        // button stays hidden and the download saves the image.
        final boolean isVideo = media.getMediaType() == 2 && media.getVideoVersions() != null && !media.getVideoVersions().isEmpty();
        final String videoUrl = isVideo ? media.getVideoVersions().get(0).getUrl() : null;
        // thumbnail(0.2f) shows a preview at a fifth of full size while the full image loads.
        Glide.with(activity).load(imageUrl).thumbnail(0.2f).into(holder.thumbnail);
        holder.playButton.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind because RecyclerView reuses holders for other
        // items. For pictures videoUrl is null, but the play button is hidden then.
        holder.playButton.setOnClickListener(v -> {
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            // PathVideo carries the remote video URL, not a local file path.
            intent.putExtra("PathVideo", videoUrl);
            activity.startActivity(intent);
        });
        holder.downloadText.setOnClickListener(v -> {
            if (isVideo) {
                FileUtils.startDownload(videoUrl, FileUtils.downloadDir, activity, activity.getVideoFileName(videoUrl));
            } else {
                FileUtils.startDownload(imageUrl, FileUtils.downloadDir, activity, activity.getImageFileName(imageUrl));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell inflates items_whatsapp_view, whose iv_play, tv_download and pcw views the
        // holder looks up.
        return new StoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_whatsapp_view, parent, false));
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView playButton;
        public TextView downloadText;
        public ImageView thumbnail;

        public StoryViewHolder(View view) {
            super(view);
            this.playButton = view.findViewById(R.id.iv_play);
            this.downloadText = view.findViewById(R.id.tv_download);
            this.thumbnail = view.findViewById(R.id.pcw);
        }
    }
}
