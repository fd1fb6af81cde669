/*
 * Opens VideoPlayerActivity for one story item, passing the first attachment's playable URL as
 * "PathVideo". MediaAdapter attaches it to each cell's play icon, which it makes visible only for
 * video items.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import app.gallery.model.StoryEdge;

import com.norvovex.proxyfreevpn.videodownloader.VideoPlayerActivity;

public class VideoPlayClickListener implements View.OnClickListener {

    public final MediaAdapter adapter;
    public final StoryEdge mediaGroup;

    public VideoPlayClickListener(MediaAdapter adapter, StoryEdge edge) {
        this.adapter = adapter;
        this.mediaGroup = edge;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, VideoPlayerActivity.class);
        intent.putExtra("PathVideo", mediaGroup.getNode().getAttachments().get(0).getMedia().getPlayableUrl());
        adapter.context.startActivity(intent);
    }
}
