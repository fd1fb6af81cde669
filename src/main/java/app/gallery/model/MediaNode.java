package app.gallery.model;

import java.io.Serializable;
import java.util.List;

/**
 * Uses the same keys as ShortcodeMedia and serves each sidecar child. display_url is parsed but
 * has no getter.
 */
public
class MediaNode implements Serializable
                {

        @e.g.d.w.b("display_url")
        private String displayUrl;

        @e.g.d.w.b("display_resources")
        private List<DisplayResource> displayResources;

        @e.g.d.w.b("is_video")
        private boolean isVideo;

        @e.g.d.w.b("video_url")
        private String videoUrl;

    public List<DisplayResource> getDisplayResources() {
        return displayResources;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
