/*
 * Describes a single post as Gson fills it: a video flag and URL, a display URL, display
 * resources, and the sidecar edges that lead to each child MediaNode. The display URL and the
 * accessibility caption are parsed but have no getter.
 */
package app.gallery.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class ShortcodeMedia implements Serializable {
    @SerializedName("is_video")
    private boolean isVideo;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("display_url")
    private String displayUrl;

    @SerializedName("display_resources")
    private List<DisplayResource> displayResources;

    /**
     * Null when the JSON has no edge_sidecar_to_children key.
     */
    @SerializedName("edge_sidecar_to_children")
    private SidecarEdges edgeSidecarToChildren;

    @SerializedName("accessibility_caption")
    private String accessibilityCaption;

    public List<DisplayResource> getDisplayResources() {
        return displayResources;
    }

    public SidecarEdges getEdgeSidecarToChildren() {
        return edgeSidecarToChildren;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
