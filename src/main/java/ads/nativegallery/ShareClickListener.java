/*
 * Starts the row view's ShareTask for the clicked video, which downloads it and shares the saved
 * file; list and position are captured at bind time.
 */
package ads.nativegallery;

import android.view.View;

import app.ui.MediaItem;

import java.util.ArrayList;

public class ShareClickListener implements View.OnClickListener {
    public final VideoItemView holder;
    public final ArrayList<MediaItem> videos;
    public final int position;

    public ShareClickListener(VideoItemView videoItemView, ArrayList<MediaItem> videos, int position) {
        holder = videoItemView;
        this.videos = videos;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        holder.new ShareTask(null).execute(videos.get(position).url);
    }
}
