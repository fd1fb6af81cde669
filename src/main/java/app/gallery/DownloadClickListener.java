package app.gallery;

import android.view.View;

import app.gallery.model.StoryEdge;

/**
 * Saves only the first media item.
 */
public class DownloadClickListener implements View.OnClickListener {

    public final MediaAdapter adapter;
    public final StoryEdge mediaGroup;

    public DownloadClickListener(MediaAdapter adapter, StoryEdge edge) {
        this.adapter = adapter;
        this.mediaGroup = edge;
    }

    @Override
    public final void onClick(View view) {
        // Videos are saved from their url as .mp4. Anything else is saved from the preview image's
        // uri as .png. Both land in the folder the gallery's Fb Story tab lists. The type match ignores case.
        if (mediaGroup.getNode().getAttachments().get(0).getMedia().getTypeName().equalsIgnoreCase("Video")) {
            String url = mediaGroup.getNode().getAttachments().get(0).getMedia().getPlayableUrl();
            // File names come from System.currentTimeMillis, so two saves in the same millisecond
            // get the same name.
            FileUtils.downloadFile(url, FileUtils.galleryDir, adapter.context,
                    "fbstory_" + System.currentTimeMillis() + ".mp4");
        } else {
            String imageUrl = mediaGroup.getNode().getAttachments().get(0).getMedia().getPreviewImage().get("uri").getAsString();
            FileUtils.downloadFile(imageUrl, FileUtils.galleryDir, adapter.context,
                    "fbstory_" + System.currentTimeMillis() + ".png");
        }
    }
}
