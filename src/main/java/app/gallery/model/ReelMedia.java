package app.gallery.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields without getters are parsed but not read through this class. Missing keys leave numbers at
 * 0, booleans false and objects null.
 */
public class ReelMedia implements Serializable {
    @e.g.d.w.b("taken_at")
    private long takenAt;
    @e.g.d.w.b("pk")
    private long pk;
    @e.g.d.w.b("id")
    private String mediaId;
    @e.g.d.w.b("device_timestamp")
    private long deviceTimestamp;
    @e.g.d.w.b("media_type")
    private int mediaType;
    @e.g.d.w.b("code")
    private String code;
    @e.g.d.w.b("image_versions2")
    private ImageVersions imageVersions;
    @e.g.d.w.b("video_versions")
    private ArrayList<VideoVersion> videoVersions;
    @e.g.d.w.b("original_width")
    private int originalWidth;
    @e.g.d.w.b("original_height")
    private int originalHeight;
    @e.g.d.w.b("client_cache_key")
    private String clientCacheKey;
    @e.g.d.w.b("filter_type")
    private int filterType;
    @e.g.d.w.b("video_duration")
    private double videoDuration;
    @e.g.d.w.b("organic_tracking_token")
    private String organicTrackingToken;
    @e.g.d.w.b("is_reel_media")
    private boolean isReelMedia;
    @e.g.d.w.b("caption_is_edited")
    private boolean captionIsEdited;
    @e.g.d.w.b("photo_of_you")
    private boolean photoOfYou;
    @e.g.d.w.b("can_reshare")
    private boolean canReshare;
    @e.g.d.w.b("has_audio")
    private boolean hasAudio;
    @e.g.d.w.b("can_reply")
    private boolean canReply;
    @e.g.d.w.b("caption_position")
    private int captionPosition;
    @e.g.d.w.b("expiring_at")
    private long expiringAt;

    public String getMediaId() {
        return mediaId;
    }

    public ImageVersions getImageVersions() {
        return imageVersions;
    }

    /**
     * Returns the raw int from media_type; no mapping to names is made here.
     */
    public int getMediaType() {
        return mediaType;
    }

    /**
     * Null when video_versions is absent, so check it before iterating.
     */
    public ArrayList<VideoVersion> getVideoVersions() {
        return videoVersions;
    }
}
