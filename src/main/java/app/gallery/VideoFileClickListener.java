/*
 * Opens VideoPlayerActivity for one file, passing its path under the "PathVideo" extra, the same
 * key FullViewPagerAdapter uses; it starts the activity from the context that FileAdapter was
 * given by its creator.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.norvovex.proxyfreevpn.videodownloader.VideoPlayerActivity;

import java.io.File;

public class VideoFileClickListener implements View.OnClickListener {
    public final FileAdapter adapter;
    public final File file;

    public VideoFileClickListener(FileAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, VideoPlayerActivity.class);
        intent.putExtra("PathVideo", file.getPath().toString());
        adapter.context.startActivity(intent);
    }
}
