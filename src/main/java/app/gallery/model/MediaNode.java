/*
 * Describes one child of a multi-item post as Gson fills it: a video flag, a video URL, a display
 * URL and display resources at several sizes. Missing keys leave the URL and list null and isVideo
 * false.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public
class MediaNode implements Serializable
                {

        /**
         * Parsed, but no getter exposes it.
         */
        @SerializedName("display_url")
        private String displayUrl;

        @SerializedName("display_resources")
        private List<DisplayResource> displayResources;

        @SerializedName("is_video")
        private boolean isVideo;

        @SerializedName("video_url")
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
