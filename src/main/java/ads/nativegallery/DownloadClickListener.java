/*
 * Starts a download of the clicked row's video into the row view's fileName, using the list and
 * position captured when the row was bound.
 */
package ads.nativegallery;

import android.view.View;

import app.ui.MediaItem;

import java.util.ArrayList;

public class DownloadClickListener implements View.OnClickListener {
    public final VideoItemView holder;
    public final ArrayList<MediaItem> videos;
    public final int position;

    public DownloadClickListener(VideoItemView videoItemView, ArrayList<MediaItem> videos, int position) {
        holder = videoItemView;
        this.videos = videos;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A new task on each click, since an AsyncTask can be executed only once.
        holder.new DownloadTask(null).execute(videos.get(position).url);
    }
}
