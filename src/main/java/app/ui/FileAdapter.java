/*
 * RecyclerView adapter that shows saved files as thumbnails loaded by Glide from their paths, with
 * a play icon on videos. Each row's tap goes to CreationItemClickListener, which reads this
 * adapter's context and casts it to CreationActivity, so the context passed in must be that
 * activity.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvovex.proxyfreevpn.R;

import java.io.File;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter {
    public List<File> files;
    public Context context;

    /**
     * The activity argument is not kept; only the context and the file list are stored.
     */
    public FileAdapter(Activity activity, Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int position) {
        FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
        // File.toString gives the path, which Glide loads into the thumbnail; the placeholder
        // drawable shows while it loads.
        Glide.with(this.context).load(this.files.get(position).toString()).placeholder(R.drawable.newplace).into(fileViewHolder.thumbView);
        // Any name containing ".mp4", such as "clip.mp4", shows the play icon. The else branch
        // matters because a recycled holder can still show the icon from an earlier video row.
        if (this.files.get(position).getName().contains(".mp4")) {
            fileViewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            fileViewHolder.playIcon.setVisibility(View.GONE);
        }
        // The listener captures this adapter and the position of this bind.
        fileViewHolder.itemView.setOnClickListener(new CreationItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new FileViewHolder(LayoutInflater.from(this.context).inflate(R.layout.custom_download_adapter, viewGroup, false));
    }

    /**
     * Caches the thumbnail and play-icon views found in the row layout, so binding does not look
     * them up again.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView playIcon;
        public ImageView thumbView;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.imageView_view_adapter);
            this.playIcon = itemView.findViewById(R.id.imageView_play);
        }
    }
}
