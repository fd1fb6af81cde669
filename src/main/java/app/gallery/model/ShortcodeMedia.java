package app.gallery.model;

import java.io.Serializable;
import java.util.List;

/**
 * display_url and accessibility_caption are parsed but have no getters.
 */
public class ShortcodeMedia implements Serializable {
    @e.g.d.w.b("is_video")
    private boolean isVideo;

    @e.g.d.w.b("video_url")
    private String videoUrl;

    @e.g.d.w.b("display_url")
    private String displayUrl;

    @e.g.d.w.b("display_resources")
    private List<DisplayResource> displayResources;

    @e.g.d.w.b("edge_sidecar_to_children")
    private SidecarEdges edgeSidecarToChildren;

    @e.g.d.w.b("accessibility_caption")
    private String accessibilityCaption;

    public List<DisplayResource> getDisplayResources() {
        return displayResources;
    }

    /**
     * Null when the response has no edge_sidecar_to_children key.
     */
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
