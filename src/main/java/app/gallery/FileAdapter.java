/*
 * Shows saved files in a RecyclerView, with one thumbnail per File loaded by Glide from its path.
 * FileViewHolder finds the row views in items_file_view. onBindViewHolder attaches a
 * VideoFileClickListener to the play icon and a FileActionClickListener to the row, so a tap goes
 * either to the video player or to the FileCallback given to the constructor.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvovex.proxyfreevpn.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.gallery.callback.FileCallback;

public class FileAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<File> files;
    /**
     * FileActionClickListener calls this when a row is tapped.
     */
    public FileCallback callback;

    public FileAdapter(Context context, ArrayList<File> files, FileCallback fileCallback) {
        this.context = context;
        this.files = files;
        this.callback = fileCallback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (this.files == null) {
            return 0;
        }
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        FileViewHolder holder = (FileViewHolder) vh;
        File file = this.files.get(position);
        // Any exception from the name check, icon setup or Glide is swallowed, so a file that
        // fails here still gets its row click listener below.
        try {
            // The check is case-sensitive, so ".MP4" gets no play icon.
            if (file.getName().endsWith(".mp4")) {
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon.setVisibility(View.GONE);
            }
            // The listener is attached even when the icon is hidden, because a GONE view cannot be
            // tapped.
            holder.playIcon.setOnClickListener(new VideoFileClickListener(this, file));
            Glide.with(this.context).load(file.getPath()).into(holder.thumbnail);
        } catch (Exception e) {
        }


        holder.rootLayout.setOnClickListener(new FileActionClickListener(this, position, file));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_file_view, parent, false));
    }


    public class FileViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView thumbnail;
        public View itemView;
        public ImageView playIcon;

        public FileViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.rootLayout = view.findViewById(R.id.rl_main);
            this.thumbnail = this.itemView.findViewById(R.id.pc);
            this.playIcon = this.itemView.findViewById(R.id.iv_play);
        }
    }
}
